/*
 * Draws the app label into a bitmap once the car map is ready and again whenever the visible area
 * changes. The bitmap goes to the base class's setMapWidget, which takes the previous bitmap off
 * the map before adding the new one. The position comes from the map's current edge insets, read
 * through the base class.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Writes the app's name, faint, into the bottom right corner of the visible map area.
 */
@Singleton
class WatermarkWidgetHandler @Inject constructor() : WidgetHandler() {

    /**
     * super must run first because it stores the map that carContext and edgeInsets read.
     */
    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        updateWidget()
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        updateWidget()
    }

    private fun updateWidget() {
        // Before any map is ready, or when there are no insets, nothing is drawn and no widget is
        // set.
        val carContext = carContext ?: return
        val edgeInsets = edgeInsets ?: return
        val text = carContext.applicationInfo.loadLabel(carContext.packageManager).toString()

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#80ffffff")
            textSize = TEXT_SIZE_PX
            setShadowLayer(2f, 0f, 0f, Color.parseColor("#80000000"))
        }
        val bounds = Rect().also { paint.getTextBounds(text, 0, text.length, it) }
        // Each side gets SHADOW_PX of room so the shadow is not cut off, and coerceAtLeast(1)
        // keeps the size positive for an empty label. Text bounds of 120×15 give a 124×19 bitmap.
        val bitmap = Bitmap.createBitmap(
            bounds.width().coerceAtLeast(1) + 2 * SHADOW_PX,
            bounds.height().coerceAtLeast(1) + 2 * SHADOW_PX,
            Bitmap.Config.ARGB_8888,
        )
        // Text bounds are relative to the baseline, with top usually negative. Subtracting them
        // moves the text's box to start at (2, 2), so a top of −15 puts the baseline at y = 17.
        Canvas(bitmap).drawText(text, SHADOW_PX - bounds.left.toFloat(), SHADOW_PX - bounds.top.toFloat(), paint)

        setMapWidget(
            MapWidget(
                id = WIDGET_ID,
                bitmap = bitmap,
                widgetPosition = MapWidget.WidgetPosition(
                    horizontalAlignment = MapWidget.WidgetPosition.Horizontal.RIGHT,
                    verticalAlignment = MapWidget.WidgetPosition.Vertical.BOTTOM,
                    offsetX = edgeInsets.right + PADDING_PX,
                    offsetY = edgeInsets.bottom + PADDING_PX,
                ),
            ),
        )
    }

    private companion object {
        const val WIDGET_ID = "watermark_widget"
        const val TEXT_SIZE_PX = 20f
        const val SHADOW_PX = 2
        const val PADDING_PX = 12f
    }
}
