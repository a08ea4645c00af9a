/*
 * Draws the road-data provider's current rectangle as a filled overlay on a bitmap the size of the
 * display, and shows it as a top-left map widget. It redraws every second after the map is ready
 * and whenever the visible area changes. The widget is cleared when the query-location setting is
 * off.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchInLoop
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Singleton
class RoadDataWidgetHandler @Inject constructor(
    private val carMapRoadDataProvider: CarMapTileRoadDataProvider
) : WidgetHandler() {

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)

        scope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) {
            updateWidget()
        }
    }

    /**
     * Both arguments are ignored; the new areas are read from the car map during drawing.
     */
    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        updateWidget()
    }

    private fun updateWidget() {
        val showTileBoundaries =
            PreferenceDelegate.getBoolean(R.string.key_settings_android_auto_show_query_location)

        if (showTileBoundaries.not()) {
            setMapWidget(null)
            return
        }

        // A null bitmap returns without touching the widget, so the previous overlay remains.
        val bitmap = createBitmap() ?: return
        // The bitmap is anchored top-left and spans the whole display, so the rectangle appears at
        // its own coordinates.
        setMapWidget(MapWidget(WIDGET_ID, bitmap, MapWidget.WidgetPosition(MapWidget.WidgetPosition.Horizontal.LEFT, MapWidget.WidgetPosition.Vertical.TOP)))
    }

    private fun createBitmap(): Bitmap? {
        val visibleArea = carMap?.visibleArea ?: return null
        val displayArea = carMap?.displayArea ?: return null
        val edgeInsets = carMap?.edgeInsets ?: return null
        val context = carMap?.carContext ?: return null


        // A new bitmap starts fully transparent, so only the drawn rectangle covers the map.
        val bitmap = Bitmap.createBitmap(displayArea.width(), displayArea.height(), Bitmap.Config.ARGB_8888)

        val rectF = carMapRoadDataProvider.rectF ?: return null



        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = Color.parseColor("#5022ff22")
        }

        canvas.drawRect(rectF, paint)


        return bitmap
    }

    private companion object {
        const val WIDGET_ID = "road_data_widget"
    }
}
