/*
 * Draws a diagnostic overlay on the car map. It shades the visible area and writes the
 * split-screen state, UI mode, area sizes, edge insets and screen density inside it. Both
 * callbacks lead into updateWidget, which checks the show-safe-area preference and then either
 * removes the widget or renders a bitmap the size of the whole display with createBitmap and
 * places it top-left. Rendering reads the map's areas, insets and context at call time, not the
 * callback arguments. It is skipped while any of those values is still null.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker
import com.ellavio.blitzerde.androidauto.core.UiModeTracker
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.asDp

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SafeAreaWidgetHandler @Inject constructor(
    private val splitScreenTracker: SplitScreenTracker,
    private val uiModeTracker: UiModeTracker
) : WidgetHandler() {
    private companion object {
        const val WIDGET_ID = "safe_area_widget"
    }


    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        updateWidget()
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        // The arguments are ignored; createBitmap reads the same values again from carMap.
        updateWidget()
    }

    private fun updateWidget() {
        // With the setting off, null is passed to setMapWidget in place of a widget and nothing is
        // drawn.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_android_auto_show_safe_area)) {
            setMapWidget(null)
            return
        }

        // A null bitmap means the map data is incomplete. In that case setMapWidget is not called,
        // so whatever widget was set before stays in place.
        val bitmap = createBitmap() ?: return

        setMapWidget(
            MapWidget(
                id = WIDGET_ID,
                bitmap = bitmap,
                widgetPosition = MapWidget.WidgetPosition(
                    horizontalAlignment = MapWidget.WidgetPosition.Horizontal.LEFT,
                    verticalAlignment = MapWidget.WidgetPosition.Vertical.TOP
                )
            )
        )
    }

    private fun createBitmap(): Bitmap? {
        val visibleArea = carMap?.visibleArea
        val displayArea = carMap?.displayArea
        val edgeInsets = carMap?.edgeInsets
        val carContext = carMap?.carContext

        // Return early if any required data is null
        if (visibleArea == null || displayArea == null || edgeInsets == null || carContext == null) {
            return null
        }

        // The bitmap covers the whole display and is aligned top-left with no offset, so canvas
        // coordinates start at the display's top-left corner.
        val bitmap = Bitmap.createBitmap(displayArea.width(), displayArea.height(), Bitmap.Config.ARGB_8888)
        // The rectangle is built from the left and top insets plus the visible size. For example,
        // insets L=100 T=50 with an 800x400 area give Rect(100, 50, 900, 450).
        val visibleAreaRect = Rect(
            edgeInsets.left,
            edgeInsets.top,
            edgeInsets.left + visibleArea.width(),
            edgeInsets.top + visibleArea.height()
        )
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.color = Color.parseColor("#200000ff")
        canvas.drawRect(visibleAreaRect, paint)

        val screenMode = if (splitScreenTracker.inSplitScreen) "Split" else "Full"
        val uiMode = if (uiModeTracker.uiMode == UiModeTracker.UiMode.FULL) "Full"
        else "Reduced"
        val areaText = "Area: ${visibleArea.width()}x${visibleArea.height()}px (${displayArea.width()}x${displayArea.height()}px)"
        val edgeText = "Edges: L=${edgeInsets.left}(${edgeInsets.left.asDp(carContext)}) T=${edgeInsets.top}(${edgeInsets.top.asDp(carContext)}) R=${edgeInsets.right}(${edgeInsets.right.asDp(carContext)}) B=${edgeInsets.bottom}(${edgeInsets.bottom.asDp(carContext)})"
        // Masking screenLayout keeps only its size bits, which the when below turns into short
        // labels.
        val size = carContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val screenSize = when (size) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "smll"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "nrml"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "lrg"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlrg"
            else -> "unknown"
        }
        val screenDensity = "$screenSize ${carContext.resources.configuration.densityDpi}dpi"
        val screenInfo = "Screen:$screenMode | UI:$uiMode"
        val textSize = 25f
        val paintWhiteText = Paint()
        paintWhiteText.textSize = textSize
        paintWhiteText.color = Color.parseColor("#ffffff")
        paintWhiteText.setShadowLayer(1f, 1f, 1f, Color.BLACK)

        val lines = listOf(screenInfo, areaText, edgeText, screenDensity)
        var x = visibleAreaRect.left.toFloat() + 50
        val y = visibleAreaRect.top.toFloat() + 50
        for (line in lines.withIndex()) {
            canvas.drawText(line.value, x, y + (line.index + 1) * textSize, paintWhiteText)
        }
        return bitmap
    }

}
