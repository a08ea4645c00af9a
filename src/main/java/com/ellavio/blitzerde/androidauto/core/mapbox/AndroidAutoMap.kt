/*
 * Owns the Mapbox map drawn on the Android Auto car surface and turns car surface callbacks into a
 * map lifecycle. When the car host supplies a surface, any leftover map is torn down. A new
 * MapSurface is then started, sized and given the style resolved from the night mode preference,
 * and ready listeners fire once that style finishes loading. Visible-area changes from the host
 * are stored and pushed to listeners, together with edge insets measured against the full display
 * area. Style changes reload only when the loaded style URI differs from the resolved one, and
 * surface destruction releases the map and notifies destroyed listeners.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox

import android.graphics.Rect

import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapSurface
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.renderer.RendererError
import com.mapbox.maps.renderer.RendererSetupErrorListener
import com.mapbox.maps.renderer.widget.Widget

/**
 * styleUris is mutable so updateStyleUris can swap the light and dark URIs that every later style
 * resolution consults.
 */
class AndroidAutoMap(
    override val carContext: CarContext,
    private val mapOptionsProvider: MapOptionsProvider,
    private var styleUris: StyleUris,
) : MapSurfaceDelegate, SurfaceCallback, RendererSetupErrorListener {

    /**
     * Null until the first usable surface arrives and again after onSurfaceDestroyed or onDestroy;
     * map accesses go through it, so calls made meanwhile do nothing or return null.
     */
    private var mapSurface: MapSurface? = null

    /**
     * Each listener set ignores a second registration of the same instance and notifies listeners
     * in registration order.
     */
    private val onMapFlingListeners = mutableSetOf<OnMapFlingListener>()
    private val onMapScaleListeners = mutableSetOf<OnMapScaleListener>()
    private val onMapScrollListeners = mutableSetOf<OnMapScrollListener>()
    private val onVisibleAreaChangedListeners = mutableSetOf<OnVisibleAreaChangedListener>()
    private val onMapReadyListeners = mutableSetOf<OnMapReadyListener>()
    private val onMapDestroyedListener = mutableSetOf<OnMapDestroyedListener>()
    private val onOnMapLoadingErrorListeners = mutableSetOf<OnMapLoadingErrorListener>()

    /**
     * Every assignment, even of an equal rect, notifies visible-area listeners with the new rect
     * and freshly derived insets.
     */
    private var visibleAreaRect: Rect = Rect()
        private set(value) {
            field = value
            notifyOnVisibleAreaChangedListener()
        }

    private fun notifyOnVisibleAreaChangedListener() {
        onVisibleAreaChangedListeners.forEach { it.onVisibleAreaChanged(visibleAreaRect, edgeInsets) }
    }

    override var displayArea: Rect = Rect()
        private set

    override val mapboxMap: MapboxMap?
        get() = mapSurface?.mapboxMap

    override val visibleArea: Rect
        get() = visibleAreaRect

    /**
     * Converts the visible rect into distances from each display edge, in top, left, bottom, right
     * order. Example: a display of 800x480 with a visible rect of left 100, top 50, right 780,
     * bottom 460 gives insets of top 50, left 100, bottom 20 and right 20.
     */
    override val edgeInsets: EdgeInsets
        get() {
            val visibleArea = visibleArea
            return EdgeInsets(
                visibleArea.top.toDouble(),
                visibleArea.left.toDouble(),
                displayArea.height().toDouble() - visibleArea.bottom.toDouble(),
                displayArea.width().toDouble() - visibleArea.right.toDouble(),
            )
        }

    /**
     * True when the style resolved right now is the dark URI, whichever style is actually loaded.
     */
    override val darkStyleEnabled: Boolean
        get() = getMapStyleUrl() == styleUris.dark

    private fun getMapStyleUrl(): String {
        // Reads the stored night mode selection and matches it by value; a missing or unknown
        // value falls back to the first MapStyleSelection constant.
        return when (MapStyleSelection.values().find { it.value == PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection) } ?: MapStyleSelection.values().first()) {
            MapStyleSelection.LIGHT -> styleUris.light
            MapStyleSelection.DARK -> styleUris.dark
            // Automatic follows the host's dark mode at the moment of resolution, so a later host
            // change takes effect only when updateMapStyle or a new surface resolves the style
            // again.
            MapStyleSelection.AUTOMATIC -> {
                when (carContext.isDarkMode) {
                    true -> styleUris.dark
                    false -> styleUris.light
                }
            }
        }
    }

    /**
     * Releases the map like onSurfaceDestroyed but does not notify destroyed listeners.
     */
    fun onDestroy() {
        mapSurface?.let { destroyMap(it) }
        mapSurface = null
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        mapSurface?.let { destroyMap(it) }
        mapSurface = null
        // Listeners run after the surface is already released, so mapboxMap is null for them.
        onMapDestroyedListener.forEach { it.onMapDestroyed() }
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        // Without a surface nothing changes, including displayArea and any existing map.
        val surface = surfaceContainer.surface ?: return
        AppLogger.d { "onSurfaceAvailable: $surfaceContainer" }
        displayArea = Rect(0, 0, surfaceContainer.width, surfaceContainer.height)
        // displayArea must be set first because this setter's notification computes insets from
        // it; the whole display starts as visible, so listeners first see zero insets.
        visibleAreaRect = displayArea

        // A second surface arriving without a destroy callback gets the earlier MapSurface stopped
        // and released before it is replaced.
        mapSurface?.let {
            AppLogger.i(TAG) { "Previous map surface was not destroyed -> Destroying it now" }
            destroyMap(it)
        }

        // Lifecycle calls run in start, created, changed order, so the renderer has the display
        // size before any style load.
        val mapSurface = MapSurface(carContext, surface, mapOptionsProvider.mapInitOptions)
        mapSurface.onStart()
        mapSurface.surfaceCreated()
        mapSurface.surfaceChanged(displayArea.width(), displayArea.height())
        mapSurface.addRendererSetupErrorListener(this)
        mapSurface.mapboxMap.subscribeMapLoadingError { errorData ->
            AppLogger.i(TAG) { "Error loading map: $errorData" }
            val errorType =
                when (errorData.type) {
                    MapLoadingErrorType.TILE -> OnMapLoadingErrorListener.ErrorType.TILE
                    MapLoadingErrorType.STYLE -> OnMapLoadingErrorListener.ErrorType.STYLE
                    else -> OnMapLoadingErrorListener.ErrorType.UNKNOWN
                }
            this@AndroidAutoMap.onOnMapLoadingErrorListeners.forEach { it.onMapLoadingError(errorType, errorData.message) }
        }
        // Loads the preference-resolved style on top of whatever style the init options named; the
        // field is reassigned only after setup completes.
        loadMap(mapSurface, getMapStyleUrl())
        this@AndroidAutoMap.mapSurface = mapSurface
    }

    private fun destroyMap(mapSurface: MapSurface) {
        mapSurface.onStop()
        mapSurface.surfaceDestroyed()
        mapSurface.onDestroy()
    }

    fun updateStyleUris(styleUris: StyleUris) {
        this.styleUris = styleUris
        updateMapStyle()
    }

    fun updateMapStyle() {
        val mapSurface = mapSurface
        if (mapSurface != null) {
            val style = mapSurface.mapboxMap.style
            val styleLoaded = style?.styleURI
            val targetStyleUrl = getMapStyleUrl()

            // A null style has no URI, which never equals the resolved string, so it triggers a
            // load; an equal URI skips reloading.
            when (styleLoaded == targetStyleUrl) {
                false -> loadMap(mapSurface, targetStyleUrl)
                true -> return
            }
        }
    }

    private fun loadMap(mapSurface: MapSurface, styleUrl: String) {
        AppLogger.d { "Loading map with style [$styleUrl]" }
        // Ready listeners run after each style load callback, so they fire again on every style
        // switch, not just on first creation.
        mapSurface.mapboxMap.loadStyle(styleUrl) {
            onMapReadyListeners.forEach { it.onMapReady(this) }
        }
    }

    /**
     * Renderer setup errors are only logged, wrapped in a MapRendererException for its string
     * form; no listener is told.
     */
    override fun onError(error: RendererError) {
        AppLogger.e { MapRendererException("$error").toString() }
    }

    /**
     * The super call runs the interface's default handling before the stored rect is replaced,
     * which notifies visible-area listeners.
     */
    override fun onVisibleAreaChanged(visibleArea: Rect) {
        super.onVisibleAreaChanged(visibleArea)
        this.visibleAreaRect = visibleArea
    }

    /**
     * Does nothing when the map, its style or the layer is absent, for example before a style has
     * loaded.
     */
    fun showLayer(layerId: String) {
        mapboxMap?.style?.getLayer(layerId)?.visibility(Visibility.VISIBLE)
    }

    fun hideLayer(layerId: String) {
        mapboxMap?.style?.getLayer(layerId)?.visibility(Visibility.NONE)
    }

    fun addOnMapScaleListener(onMapScaleListener: OnMapScaleListener) {
        onMapScaleListeners.add(onMapScaleListener)
    }

    fun removeOnMapScaleListener(onMapScaleListener: OnMapScaleListener) {
        onMapScaleListeners.remove(onMapScaleListener)
    }

    fun addOnMapFlingListener(onMapFlingListener: OnMapFlingListener) {
        onMapFlingListeners.add(onMapFlingListener)
    }

    fun removeOnMapFlingListener(onMapFlingListener: OnMapFlingListener) {
        onMapFlingListeners.remove(onMapFlingListener)
    }

    fun addOnMapScrollListener(onMapScrollListener: OnMapScrollListener) {
        onMapScrollListeners.add(onMapScrollListener)
    }

    fun removeOnMapScrollListener(onMapScrollListener: OnMapScrollListener) {
        onMapScrollListeners.remove(onMapScrollListener)
    }

    fun addOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener) {
        onVisibleAreaChangedListeners.add(onVisibleAreaChangedListener)
    }

    fun removeOnVisibleAreaChangedListener(onVisibleAreaChangedListener: OnVisibleAreaChangedListener) {
        onVisibleAreaChangedListeners.remove(onVisibleAreaChangedListener)
    }

    fun addOnMapReadyListener(mapReadyListener: OnMapReadyListener) {
        onMapReadyListeners.add(mapReadyListener)
    }

    fun removeOnMapReadyListener(mapReadyListener: OnMapReadyListener) {
        onMapReadyListeners.remove(mapReadyListener)
    }

    fun addOnMapDestroyedListener(onMapDestroyedListener: OnMapDestroyedListener) {
        this.onMapDestroyedListener.add(onMapDestroyedListener)
    }

    fun removeOnMapDestroyedListener(onMapDestroyedListener: OnMapDestroyedListener) {
        this.onMapDestroyedListener.remove(onMapDestroyedListener)
    }

    fun addOnMapLoadingErrorListener(onMapLoadingErrorListener: OnMapLoadingErrorListener) {
        this.onOnMapLoadingErrorListeners.add(onMapLoadingErrorListener)
    }

    fun removeOnMapLoadingErrorListener(onMapLoadingErrorListener: OnMapLoadingErrorListener) {
        this.onOnMapLoadingErrorListeners.remove(onMapLoadingErrorListener)
    }

    /**
     * Widgets are forwarded only to a live surface; one added while no surface exists is dropped
     * and not re-added to later surfaces.
     */
    override fun addWidget(widget: Widget) {
        mapSurface?.addWidget(widget)
    }

    override fun removeWidget(widget: Widget) {
        mapSurface?.removeWidget(widget)
    }

    /**
     * Null whenever no map surface exists.
     */
    override val locationComponentPlugin: LocationComponentPlugin?
        get() = mapSurface?.location


    private companion object {
        const val TAG = "AndroidAutoMap"
    }
}
