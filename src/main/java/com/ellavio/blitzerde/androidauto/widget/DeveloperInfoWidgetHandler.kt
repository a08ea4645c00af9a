/*
 * Draws a debug text overlay as a bitmap map widget in the lower left of the car map. Once the map
 * is ready, it renders once and then again every 250 ms. Each pass reads the overlay preferences,
 * so changing them takes effect within one tick. The text combines the provider's developer info
 * with the map's current camera values and the road-data provider's speed limit and road class.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.widget.TextView
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfo
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoFormatter
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.loop
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch

/**
 * A handler that takes care of showing a debug overlay view.
 */
@Singleton
class DeveloperInfoWidgetHandler @Inject constructor(
    private val developerInfoProvider: DeveloperInfoProvider,
    private val carMapRoadDataProvider: CarMapTileRoadDataProvider
) : WidgetHandler() {

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)

        // A failure in the first render is logged. Later failures inside the loop are dropped by
        // runCatching, so one bad frame does not stop the refresh.
        try {
            updateWidget()
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        scope.launch {
            loop(250.toDuration(DurationUnit.MILLISECONDS)) {
                runCatching { updateWidget() }
            }
        }
    }

    private fun updateWidget(text: String = getText()) {
        val shouldShowDebugOverlay =
            PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay)
                .also { debugOverlayEnabled ->
                    if (debugOverlayEnabled.not()) {
                        // Clearing the widget here removes an overlay left from an earlier pass
                        // once the setting is turned off.
                        setMapWidget(null)
                    }
                }
        if (shouldShowDebugOverlay.not()) return

        // With no car context, nothing is drawn and any earlier widget stays.
        carContext?.run {
            // The layout is rendered into a bitmap and placed bottom-left, offset by the map's
            // edge insets plus padding. For example, a left inset of 10 and a bottom inset of 0
            // give offsets of 26 and 64.
            ViewUtils.getBitmap(this, R.layout.android_auto_developer_info) {
                it.findViewById<TextView?>(R.id.developerInfoOverlay)?.text = text

                val shouldHaveBiggerDebugView = PreferenceDelegate.getBoolean(
                    R.string.key_settings_bigger_debug_view
                )
                if (shouldHaveBiggerDebugView) {
                    // Only the larger size is set here; otherwise the layout's own text size
                    // applies.
                    it.findViewById<TextView?>(R.id.developerInfoOverlay)?.textSize =
                        TEXT_SIZE_LARGE
                }
            }.also { bitmap ->
                setMapWidget(
                    MapWidget(
                        WIDGET_ID,
                        bitmap,
                        MapWidget.WidgetPosition(
                            MapWidget.WidgetPosition.Horizontal.LEFT,
                            MapWidget.WidgetPosition.Vertical.BOTTOM,
                            (edgeInsets?.left ?: 0) + PADDING_X_PX,
                            (edgeInsets?.bottom ?: 0) + PADDING_Y_PX
                        )
                    )
                )
            }
        }
    }

    private fun getText(): String {
        // Without a map, the camera values passed on below are null.
        val cameraPosition = carMap?.cameraPosition

        val developerInfo = developerInfoProvider.getDeveloperInfo()
            .copy(
                camera = DeveloperInfo.Camera(
                    cameraPosition?.zoom?.toFloat(),
                    cameraPosition?.tilt?.toFloat(),
                    cameraPosition?.bearing
                ),
                speedLimit = carMapRoadDataProvider.speedLimit.value,
                roadClass = carMapRoadDataProvider.roadClass.value
            )
        return DeveloperInfoFormatter.formatAsString(developerInfo)
    }

    private companion object {
        const val PADDING_X_PX = 16f
        /**
         * The vertical padding is four times the horizontal one, 64 px, so the overlay sits higher
         * above the bottom edge.
         */
        const val PADDING_Y_PX = 16f * 4
        const val TEXT_SIZE_LARGE = 20f


        const val WIDGET_ID = "developer_info_widget"
    }
}
