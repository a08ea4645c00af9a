/*
 * Shows the current speed from the SDK as a view bitmap pinned to the top-right of the car map,
 * pushed inward past the map's edge insets. The text is rendered when the map becomes ready, on
 * each visible-area change, and by a polling coroutine that runs every second. The coroutine
 * redraws only when the text differs from lastAppliedSpeedText.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Rect
import android.widget.TextView

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.toDisplayUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.BlitzerdeSdk

@Singleton
class SpeedWidgetHandler @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
) : WidgetHandler() {

    private companion object {
        const val WIDGET_ID = "speed_widget"
    }

    private var lastAppliedSpeedText: String? = null

    private fun getSpeedText() = blitzerdeSdk.speed.toDisplayUnit()

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        updateWidget(getSpeedText())

        scope.launch {
            // Change detection is done on the formatted string, so speed changes that format to
            // the same text cause no redraw.
            loop(1.seconds) {
                val speedText = getSpeedText()
                if (speedText != lastAppliedSpeedText) {
                    updateWidget(speedText)
                }
            }
        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        updateWidget(getSpeedText())
    }

    private fun updateWidget(speedText: String) {
        // This is stored before the null checks, so the loop does not retry a skipped draw while
        // the speed text stays the same.
        lastAppliedSpeedText = speedText
        val carContext = carContext ?: return
        val edgeInsets = edgeInsets ?: return

        val bitmap = ViewUtils.getBitmap(carContext, R.layout.android_auto_speed_view) { view ->
                val speedTextView = view.findViewById<TextView>(R.id.speed)

                // If the layout has no speed view, the text is left as the layout sets it.
                speedTextView?.let { it.text = speedText }
            }

        setMapWidget(
            MapWidget(
                id = WIDGET_ID,
                bitmap = bitmap,
                widgetPosition = MapWidget.WidgetPosition(
                    horizontalAlignment = MapWidget.WidgetPosition.Horizontal.RIGHT,
                    verticalAlignment = MapWidget.WidgetPosition.Vertical.TOP,
                    offsetX = getMarginX(edgeInsets),
                    offsetY = getMarginY(edgeInsets)
                )
            )
        )
    }

    /**
     * With no top inset the widget sits 24 down; otherwise it sits 12 below the inset, so a top of
     * 40 gives 52.
     */
    private fun getMarginY(edgeInsets: EdgeInsets) = when (edgeInsets.top > 0) {
        false -> 24f
        true -> edgeInsets.top + 12f
    }

    /**
     * Keeps the widget 12 clear of the right inset, so a right inset of 30 gives an offsetX of 42.
     */
    private fun getMarginX(edgeInsets: EdgeInsets) = edgeInsets.right + 12f
}
