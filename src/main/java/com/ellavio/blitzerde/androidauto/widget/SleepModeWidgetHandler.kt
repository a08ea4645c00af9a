/*
 * Paints a sleep-mode screen over the car map. The whole display is filled with black, and a clock
 * view inflated from a layout is drawn near its center. The time text is formatted when the map
 * becomes ready, on each visible-area change, and in a polling coroutine started when the map is
 * ready. The polling coroutine redraws only when the formatted time differs from lastTimeString.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.TextView

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.loop

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

@Singleton
class SleepModeWidgetHandler @Inject constructor() :
    WidgetHandler() {
    private companion object {
        const val WIDGET_ID = "sleep_mode_widget"
    }

    /**
     * Uses the short time style of the default locale.
     */
    private val simpleDateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
    private var lastTimeString: String? = null

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        updateWidget(generateTimeString())

        // Polls with loop(5.seconds) on scope; comparing with lastTimeString skips re-rendering
        // while the text is unchanged.
        scope.launch {
            loop(5.seconds) {
                val newTimeString = generateTimeString()

                if (newTimeString != lastTimeString) {
                    updateWidget(newTimeString)
                }
            }
        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        updateWidget(generateTimeString())
    }

    private fun generateTimeString(): String = simpleDateFormat.format(Date(System.currentTimeMillis()))

    private fun updateWidget(time: String) {
        // This is recorded before the null checks, so if a draw is skipped for missing map data,
        // the polling loop does not repeat it until the time text changes.
        lastTimeString = time

        val displayArea = carMap?.displayArea ?: return
        val bitmap = Bitmap.createBitmap(
            displayArea.width(),
            displayArea.height(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()

        paint.color = Color.parseColor("#000000")

        canvas.drawRect(displayArea, paint)

        val viewBitmap = ViewUtils.getBitmap(carContext ?: return, R.layout.android_auto_sleep_mode_view) { view ->
            view.findViewById<TextView>(R.id.clock).text = time
        }

        val leftRoomWidthFraction = 0.5
        // The clock is shifted left by half the right inset. For example, a display 1000px wide, a
        // view 400px wide and a right inset of 200 give x = 300 - 100 = 200.
        val horizontalCenterOffset = leftRoomWidthFraction * (edgeInsets?.right ?: 0)

        canvas.drawBitmap(
            viewBitmap,
            ((displayArea.width() - viewBitmap.width) / 2 - horizontalCenterOffset).toFloat(),
            ((displayArea.height() - viewBitmap.height) / 2).toFloat(),
            null
        )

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
}
