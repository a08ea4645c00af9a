package com.ellavio.blitzerde.androidauto.screen.main.navigation.lane

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneViewHelper

/**
 * Draws the lane icons of the phone's lane assist side by side into one image; lanes that cannot
 * be used are faded, as on the phone.
 */
class LaneImageRenderer(private val carContext: CarContext) {

    /**
     * Null without lanes or when no lane icon could be loaded.
     */
    fun renderLaneIcon(turnCommand: TurnCommand, laneInfo: LaneInfo?): CarIcon? {
        laneInfo ?: return null
        val bitmaps = LaneViewHelper.getLaneIconBitmaps(carContext, laneInfo, turnCommand)
        val loaded = bitmaps.filterNotNull()
        if (loaded.isEmpty()) return null

        val image = Bitmap.createBitmap(
            loaded.sumOf { it.width },
            loaded.maxOf { it.height },
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(image)
        var left = 0f
        bitmaps.forEachIndexed { index, bitmap ->
            bitmap ?: return@forEachIndexed
            val usable = laneInfo.lanes.getOrNull(index)?.usable ?: true
            val paint = Paint().apply { alpha = if (usable) OPAQUE else UNUSABLE_ALPHA }
            canvas.drawBitmap(bitmap, left, (image.height - bitmap.height) / 2f, paint)
            left += bitmap.width
        }
        return CarIcon.Builder(IconCompat.createWithBitmap(image)).build()
    }

    private companion object {
        const val OPAQUE = 255
        // 0.25 of full alpha, like LaneViewEntryProvider's unusable lanes.
        const val UNUSABLE_ALPHA = 64
    }
}
