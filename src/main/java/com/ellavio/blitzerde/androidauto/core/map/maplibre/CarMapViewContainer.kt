package com.ellavio.blitzerde.androidauto.core.map.maplibre

import android.content.Context
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import androidx.car.app.CarContext
import com.ellavio.blitzerde.androidauto.core.getWindowManager
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.map.OnCarMapLoadingErrorListener
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.maplibre.android.MapLibre
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView

/**
 * MapLibre Automotive
 *
 * Hosts a [MapView] in a window of its own on the car screen and feeds the lifecycle events
 * of the car session into it.
 */
class CarMapViewContainer(
        private val carContext: CarContext,
        private val framesPerSecond: Int?,
        private val onStyleReady: (MapLibreMap) -> Unit,
        private val onMapLoadingError: (OnCarMapLoadingErrorListener.ErrorType, String) -> Unit,
        private val scope: CoroutineScope = MainScope(),
) {
    /**
     * [Dimensions] of the map, initially using full screen dimension.
     */
    private var dimensions: Dimensions =
            if (carContext.isAutomotive()) {
                // On automotive the window fills the screen until setSurfaceSize gives real
                // pixels; otherwise the display size in pixels is used.
                Dimensions(width = WindowManager.LayoutParams.MATCH_PARENT, height = WindowManager.LayoutParams.MATCH_PARENT)
            } else {
                val displayMetrics = carContext.resources.displayMetrics
                Dimensions(width = displayMetrics.widthPixels, height = displayMetrics.heightPixels)
            }

    /**
     * View wrapped [MapLibreMap] instance.
     */
    var mapView: MapView? = null
        private set

    var mapLibreMap: MapLibreMap? = null
        private set

    /**
     * Job that is started when a style load call is made and that will timeout if onStyleLoaded is
     * not called before time ([STYLE_TIMEOUT_MS]) runs out; It is cancelled as soon as a style is
     * loaded.
     */
    private var waitingForStyleTimeoutJob: Job? = null
        set(value) {
            // Replacing the job always cancels the previous one, so a second updateStyle call
            // drops the earlier timeout instead of letting it fire later.
            field?.cancel()
            field = value
        }

    /**
     * Load core [MapLibre] information; Create the [MapView] and add it to the WindowManager.
     */
    fun onCreate() {
        AppLogger.d { "onCreate" }
        // Initialize MapLibre
        MapLibre.getInstance(carContext)

        // Initialize and add the map view to the WindowManager
        val mapView = createMapView(carContext)
        carContext
                .getWindowManager()
                .addView(
                        mapView,
                        layoutParams,
                )
        framesPerSecond?.let { mapView.setMaximumFps(it) }
        mapView.onStart()

        mapView.addOnDidFailLoadingMapListener { errorMessage ->
            AppLogger.i { errorMessage }
            // Cancelling here keeps the timeout from reporting a second error for the same load.
            waitingForStyleTimeoutJob?.cancel()
            onMapLoadingError(
                    if (errorMessage.contains(STYLE_LOADING_ERROR)) {
                        OnCarMapLoadingErrorListener.ErrorType.STYLE
                    } else {
                        OnCarMapLoadingErrorListener.ErrorType.UNKNOWN
                    },
                    errorMessage,
            )
        }
        // The field is set only after the view is added and started.
        this.mapView = mapView
    }

    /** Create [LayoutParams] from the current [dimensions]. */
    private val layoutParams: WindowManager.LayoutParams
        get() =
            WindowManager.LayoutParams(
                    dimensions.width,
                    dimensions.height,
                    WindowManager.LayoutParams.TYPE_PRIVATE_PRESENTATION,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.RGBX_8888,
            )

    /**
     * Refresh [dimensions] when the surface is available and update the [MapView] layout on the
     * WindowManager.
     */
    fun setSurfaceSize(surfaceWidth: Int, surfaceHeight: Int) {
        AppAnalytics.postBreadcrumb(
                com.ellavio.blitzerde.shared.analytics.AppAnalytics.Breadcrumb.Info(
                        "Surface available - ${surfaceWidth}x${surfaceHeight}px",
                ),
        )
        val newDimensions = Dimensions(width = surfaceWidth, height = surfaceHeight)
        // Unchanged sizes skip the layout update. A detached view keeps the new dimensions,
        // because layoutParams reads them again when onResume re-adds the view.
        if (dimensions != newDimensions) {
            dimensions = newDimensions
            mapView?.takeIf { it.isAttachedToWindow }?.let {
                carContext.getWindowManager().updateViewLayout(it, layoutParams)
            }
        }
    }

    fun updateStyle(mapStyleUrl: String) {
        // Requesting the loaded style again returns early and starts no timeout.
        if (mapLibreMap?.style?.uri == mapStyleUrl) {
            AppLogger.d { "Style already loaded: $mapStyleUrl" }
            return
        }
        AppLogger.d { "updateStyle: $mapStyleUrl" }

        // Before onCreate or after onDestroy there is no view, so the call does nothing.
        mapView?.let { mapView -> loadMapLibreMap(mapView, mapStyleUrl) }
    }

    /**
     * Create a [MapLibreMap] instance from the given [MapView], set the style and start the
     * style loading timeout.
     */
    private fun loadMapLibreMap(mapView: MapView, styleUrl: String) {
        mapView.getMapAsync { map ->
            mapLibreMap = map
            AppLogger.i { "MapLibreMap ready -> loading Style: $styleUrl" }
            map.setStyle(styleUrl) { style ->
                AppLogger.i { "Style loaded: $styleUrl" }
                waitingForStyleTimeoutJob?.cancel()
                onStyleReady(map)
            }
        }
        // The timeout starts as soon as getMapAsync is called, so the 10000 ms also covers waiting
        // for the map itself.
        waitingForStyleTimeoutJob =
                scope.launch {
                    AppLogger.d {
                        "Starting style load timeout check in [${STYLE_TIMEOUT_MS}ms]"
                    }
                    delay(STYLE_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS))
                    // The error is reported only if the job was not cancelled first by a loaded
                    // style, a load failure or onDestroy.
                    if (isActive) {
                        onMapLoadingError(
                                OnCarMapLoadingErrorListener.ErrorType.STYLE,
                                "Style loading timeout",
                        )
                    }
                }
    }

    private fun createMapView(context: Context): MapView {
        val mapView =
                MapView(
                        context,
                        MapLibreMapOptions.createFromAttributes(context)
                                .textureMode(true)
                                .tiltGesturesEnabled(false)
                                .zoomGesturesEnabled(false),
                )
        mapView.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
        return mapView
    }

    /**
     * Resume the map view lifecycle; Ensure the view is attached to the window manager and call
     * start and resume on the view.
     */
    fun onResume() {
        AppLogger.d { "onResume" }
        // Before onCreate or after onDestroy this returns without effect.
        val mapView = mapView ?: return
        if (!mapView.isAttachedToWindow) {
            try {
                // A failed addView is reported, and onStart and onResume still run on the view.
                carContext.getWindowManager().addView(mapView, layoutParams)
            } catch (e: Exception) {
                AppAnalytics.postError(
                        Exception("Failed to add MapView to window manager", e),
                )
            }
        }
        mapView.onStart()
        mapView.onResume()
    }

    /**
     * Pause the map view lifecycle; If the view is attached, pause it and remove it from the
     * window manager.
     */
    fun onPause() {
        AppLogger.d { "onPause" }
        // The view is removed from the window so that onResume can add it again.
        mapView?.takeIf { it.isAttachedToWindow }?.let {
            it.onPause()
            carContext.getWindowManager().removeView(it)
        }
    }

    fun onDestroy() {
        AppLogger.d { "onDestroy" }
        // Cancelling first means no timeout error can reach the callback after teardown.
        waitingForStyleTimeoutJob?.cancel()
        mapLibreMap = null
        mapView?.let { mapView ->
            mapView.onPause()
            mapView.onStop()
            mapView.onDestroy()
            // onPause may already have removed the view, and removeView on a view that is not
            // attached throws.
            if (mapView.isAttachedToWindow) {
                carContext.getWindowManager().removeView(mapView)
            }
        }
        mapView = null
    }

    private companion object {
        /** The message emitted by [MapLibre] upon loading style failure. */
        @Deprecated("TODO: why is this needed?")
        const val STYLE_LOADING_ERROR = "loading style failed"

        /** Loading a new style should not take longer (show a timeout error). */
        @Deprecated("TODO: why is this needed?")
        const val STYLE_TIMEOUT_MS = 10000L
    }
}

/**
 * Size in px of the map view's window; -1 is MATCH_PARENT.
 */
private data class Dimensions(val width: Int, val height: Int)
