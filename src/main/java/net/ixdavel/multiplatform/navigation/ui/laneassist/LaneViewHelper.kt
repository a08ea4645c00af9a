/*
 * Turns lane assist data into displayable Android objects: both methods take the ordered drawable
 * ids from LaneResourceProvider and load each one through ContextCompat, giving either inflated
 * ImageViews or bare bitmaps.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import net.ixdavel.multiplatform.navigation.R
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand

/**
 * Helper class for providing views for LaneInfos.
 */
public object LaneViewHelper {
    public fun getLaneIconViews(
        context: Context,
        laneInfo: LaneInfo,
        turnCommand: TurnCommand,
    ): List<View> {
        val resources = LaneResourceProvider.getResources(laneInfo, turnCommand)

        return resources.map {
            // Inflated with a null parent, so the view is unattached and has no parent layout
            // params; the cast throws if the layout root is not an ImageView.
            val entry =
                LayoutInflater.from(context).inflate(
                    R.layout.lane_assist_entry,
                    null,
                ) as ImageView
            entry.setImageBitmap(ContextCompat.getDrawable(context, it)?.toBitmap())
            entry
        }
    }

    public fun getLaneIconBitmaps(
        context: Context,
        laneInfo: LaneInfo,
        turnCommand: TurnCommand,
    ): List<Bitmap?> {
        val resources = LaneResourceProvider.getResources(laneInfo, turnCommand)

        return resources.map {
            // The list keeps one entry per id, with null where a drawable could not be loaded.
            ContextCompat.getDrawable(context, it)?.toBitmap()
        }
    }
}
