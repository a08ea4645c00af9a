/*
 * Draws the map on an Android Auto surface through a Mapbox MapSurface and routes the BaseCarMap
 * operations for camera, style, layers, widgets, projection and feature queries to it. The shared
 * state is mapSurface: onSurfaceAvailable builds a new one, starts it, loads the style and
 * registers error handling, while onSurfaceDestroyed tears it down. Between those points every map
 * call goes through mapboxMap and does nothing while no surface exists. Ready listeners fire and
 * the location component is initialized each time a style finishes loading.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox

import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import androidx.car.app.CarContext
import androidx.car.app.SurfaceContainer
import com.ellavio.blitzerde.androidauto.core.map.BaseCarMap
import com.ellavio.blitzerde.androidauto.core.map.CameraPosition
import com.ellavio.blitzerde.androidauto.core.map.MapRendererException
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.core.map.OnCarMapLoadingErrorListener
import com.ellavio.blitzerde.androidauto.core.map.ViewMotionEventDelegate
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataDelegate
import com.ellavio.blitzerde.androidauto.core.map.mapbox.data.MapboxCarMapDataDelegate
import com.ellavio.blitzerde.androidauto.core.map.mapbox.location.MapboxLocationComponentDelegate
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.hasDuration
import com.ellavio.blitzerde.shared.map.location.LocationComponentDelegate
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
import com.ellavio.blitzerde.shared.toLatLng
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapSurface
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedRenderedFeature
import com.mapbox.maps.QueryRenderedFeaturesCallback
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.locationcomponent.locationComponent
import com.mapbox.maps.renderer.RendererError
import com.mapbox.maps.renderer.RendererSetupErrorListener
import com.mapbox.maps.renderer.widget.BitmapWidget
import com.mapbox.maps.renderer.widget.Widget
import com.mapbox.maps.renderer.widget.WidgetPosition
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import org.maplibre.geojson.Feature

/**
 * Internal helpers converting the generic [MapWidget] abstraction into
 * Mapbox-specific widget model.
 */
private fun MapWidget.toMapboxBitmapWidget(): BitmapWidget {
    // Both when expressions are used as values, so they must cover every alignment constant; a new
    // constant in MapWidget.WidgetPosition will not compile here until it is mapped.
    return BitmapWidget(
        bitmap = bitmap,
        position =
        WidgetPosition
            .Builder()
            .setHorizontalAlignment(
                when (widgetPosition.horizontalAlignment) {
                    MapWidget.WidgetPosition.Horizontal.LEFT -> WidgetPosition.Horizontal.LEFT
                    MapWidget.WidgetPosition.Horizontal.RIGHT -> WidgetPosition.Horizontal.RIGHT
                },
            )
            .setVerticalAlignment(
                when (widgetPosition.verticalAlignment) {
                    MapWidget.WidgetPosition.Vertical.TOP -> WidgetPosition.Vertical.TOP
                    MapWidget.WidgetPosition.Vertical.BOTTOM -> WidgetPosition.Vertical.BOTTOM
                },
            )
            .build(),
        widgetPosition.offsetX,
        widgetPosition.offsetY,
    )
}

/**
 * EdgeInsets takes top, left, bottom, right in that order, which differs from the left, top,
 * right, bottom list built in cameraPosition; tilt becomes Mapbox pitch.
 */
fun CameraUpdate.toCameraOptions(): CameraOptions =
    CameraOptions
        .Builder()
        .bearing(bearing)
        .pitch(tilt)
        .zoom(zoom)
        .padding(
            EdgeInsets(
                padding.top,
                padding.left,
                padding.bottom,
                padding.right,
            ),
        )
        .center(latLng.toLatLng().toPoint())
        .build()

/**
 * Unlike the public toPoint in GeoJsonExt, this one passes the coordinates through without
 * rounding.
 */
private fun LatLng.toPoint(): Point {
    return Point.fromLngLat(
        longitude,
        latitude,
    )
}

/**
 * Also serves as the renderer setup error listener for each surface it creates, so renderer
 * failures reach onError.
 */
class MapboxCarMap(
    carContext: CarContext,
    private val mapOptionsProvider: MapOptionsProvider,
    private val mapboxLocationComponentDelegate: MapboxLocationComponentDelegate,
    timeOfDayProvider: TimeOfDayProvider,
    styleUris: StyleUris,
) : BaseCarMap(carContext, timeOfDayProvider, styleUris),
    RendererSetupErrorListener {

    /**
     * Null before the first usable surface and after onSurfaceDestroyed; all map access uses safe
     * calls, so operations are skipped while it is null.
     */
    private var mapSurface: MapSurface? = null
    val mapboxMap: MapboxMap?
        get() = mapSurface?.mapboxMap

    /**
     * Keyed by the caller's MapWidget so removeWidget can find the Mapbox widget built for it; if
     * the weak referent has been cleared, removal from the surface is skipped.
     */
    private val widgets = HashMap<MapWidget, WeakReference<Widget>>()

    /**
     * Null while there is no surface or no style; updateMapStyle compares it with styleUrl to
     * decide whether to reload.
     */
    override val activeStyleUrl: String?
        get() = mapboxMap?.style?.styleURI
    override val locationComponentDelegate: LocationComponentDelegate
        get() = mapboxLocationComponentDelegate
    /**
     * Returns an empty list when no map or style is available, not null.
     */
    override val layers: List<String>
        get() = mapboxMap?.style?.styleLayers?.map { it.id } ?: emptyList()
    override val mapDataDelegate: CarMapDataDelegate = MapboxCarMapDataDelegate(this)
    /**
     * Rebuilds a CameraPosition from the live camera state, or returns null without a map. Padding
     * is cut to whole pixels by toInt, which truncates, so a left inset of 12.7 becomes 12.
     */
    override val cameraPosition: CameraPosition?
        get() {
            val cameraState = mapboxMap?.cameraState ?: return null
            val bearing = cameraState.bearing
            val tilt = cameraState.pitch
            val zoom = cameraState.zoom
            val latLng = LatLng(
                latitude = cameraState.center.latitude(),
                longitude = cameraState.center.longitude()
            )
            val padding = cameraState.padding
            val paddingArray = listOf(
                padding.left.toInt(),
                padding.top.toInt(),
                padding.right.toInt(),
                padding.bottom.toInt()
            )
            return CameraPosition(
                latLng = latLng,
                zoom = zoom,
                bearing = bearing,
                tilt = tilt,
                padding = paddingArray
            )
        }

    /**
     * Clearing the field after destroying makes later map calls no-ops until the next surface
     * arrives.
     */
    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        mapSurface?.run { destroyMap(this@run) }
        mapSurface = null
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        super.onSurfaceAvailable(surfaceContainer)
        // With no Surface, the method returns right after super, and any existing mapSurface is
        // kept.
        val surface = surfaceContainer.surface ?: return

        AppLogger.d { "onSurfaceAvailable: $surfaceContainer" }

        // Covers a second onSurfaceAvailable without a destroy in between, so the old surface is
        // stopped before a new one replaces it.
        mapSurface?.let {
            AppLogger.i(TAG) { "Previous map surface was not destroyed -> Destroying it now" }
            destroyMap(it)
        }

        // The surface must be started, created and then sized to displayArea before the style
        // load. Map options are requested again here, so they reflect the state at this moment.
        val newMapSurface = MapSurface(this.carContext, surface, mapOptionsProvider.getMapInitOptions())
        newMapSurface.onStart()
        newMapSurface.surfaceCreated()
        newMapSurface.surfaceChanged(displayArea.width(), displayArea.height())

        newMapSurface.addRendererSetupErrorListener(this)

        // Mapbox STYLE and TILE errors keep their category and anything else becomes UNKNOWN;
        // every registered listener receives the category and the message.
        newMapSurface.mapboxMap.subscribeMapLoadingError {
            AppLogger.i(TAG) { "Error loading map: $it" }

            val type = when(it.type) {
                MapLoadingErrorType.STYLE -> OnCarMapLoadingErrorListener.ErrorType.STYLE
                MapLoadingErrorType.TILE -> OnCarMapLoadingErrorListener.ErrorType.TILE
                else -> OnCarMapLoadingErrorListener.ErrorType.UNKNOWN
            }
            onOnCarMapLoadingErrorListeners.forEach { onOnCarMapLoadingErrorListener ->
                onOnCarMapLoadingErrorListener.onMapLoadingError(
                    type,
                    it.message
                )
            }
        }
        // The style is loaded on the local newMapSurface; the field is replaced only afterwards,
        // so loadMapStyle must not rely on it.
        loadMapStyle(newMapSurface, styleUrl)
        mapSurface = newMapSurface
    }

    /**
     * Tears down in the reverse order of setup (stop, surface destroyed, destroy). Destroyed
     * listeners are notified each time, including when an old surface is replaced in
     * onSurfaceAvailable.
     */
    private fun destroyMap(mapSurface: MapSurface) {
        mapSurface.onStop()
        mapSurface.surfaceDestroyed()
        mapSurface.onDestroy()

        onCarMapDestroyedListener.forEach {
            it.onCarMapDestroyed()
        }
    }

    /**
     * Reloads only on a real change: if the active style is the dark URI and styleUrl is now the
     * light one, the light style loads; if they match, nothing happens. A null activeStyleUrl,
     * before any style has loaded, also triggers a load.
     */
    override fun updateMapStyle() {
        mapSurface?.let {
            val styleUri = if (activeStyleUrl != styleUrl) styleUrl else null
            styleUri?.let {
                loadMapStyle(mapSurface!!, styleUri)
            }
        }
    }

    /**
     * The callback runs on every successful style load, so ready listeners and location component
     * init repeat after each style switch. Listeners are notified before the location component is
     * initialized with this map.
     */
    private fun loadMapStyle(mapSurface: MapSurface, styleUrl: String) {
        AppLogger.d { "Loading map with style [$styleUrl]" }

        val map = mapSurface.mapboxMap
        map.loadStyle(
            styleUrl,
            onStyleLoaded = {
                onCarMapReadyListeners.forEach {
                    it.onCarMapReady(this)
                }

                mapboxLocationComponentDelegate.init(map, mapSurface.locationComponent)
            }
        )
    }

    /**
     * Renderer errors are only logged; the MapRendererException is built for its string form and
     * is not thrown.
     */
    override fun onError(error: RendererError) {
        AppLogger.e { MapRendererException(error.toString()).toString() }
    }

    /**
     * A missing style or an unknown layer id is ignored silently, as in hideLayer.
     */
    override fun showLayer(layerId: String) {
        mapboxMap?.style?.let {
            it.getLayer(layerId)?.visibility(Visibility.VISIBLE)
        }
    }

    override fun hideLayer(layerId: String) {
        mapboxMap?.style?.let {
            it.getLayer(layerId)?.visibility(Visibility.NONE)
        }
    }

    /**
     * Does nothing when there is no map or style.
     */
    override fun removeLayer(layerId: String) {
        mapboxMap?.style?.removeStyleLayer(layerId)
    }

    /**
     * The entry is recorded even when no surface exists, but the widget is attached only to the
     * current surface. Adding the same MapWidget again replaces its entry.
     */
    override fun addWidget(mapWidget: MapWidget) {
        val widget = mapWidget.toMapboxBitmapWidget()
        widgets[mapWidget] = WeakReference(widget)
        mapSurface?.addWidget(widget)
    }

    /**
     * Removes the entry in any case; the surface is touched only if the Mapbox widget is still
     * referenced and a surface exists.
     */
    override fun removeWidget(mapWidget: MapWidget) {
        widgets.remove(mapWidget)?.get()?.run {
            mapSurface?.removeWidget(this)
        }
    }

    /**
     * An update without a duration jumps straight to the target through setCameraTo; otherwise the
     * camera eases linearly over the computed duration.
     */
    override fun easeCameraTo(cameraUpdate: CameraUpdate) {
        if (!cameraUpdate.hasDuration()) {
            setCameraTo(cameraUpdate)
            return
        }

        val cameraOptions = cameraUpdate.toCameraOptions()
        val animationOptions = getAnimationOptions(cameraUpdate)
        AppLogger.d(TAG) { "Ease camera to: $cameraOptions for ${animationOptions.duration}ms" }
        mapboxMap?.easeTo(cameraOptions, animationOptions)
    }

    /**
     * Same duration rule as easeCameraTo, but it uses Mapbox's fly animation, which may zoom out
     * and back in on the way.
     */
    override fun flyCameraTo(cameraUpdate: CameraUpdate) {
        if (!cameraUpdate.hasDuration()) {
            setCameraTo(cameraUpdate)
            return
        }

        val cameraOptions = cameraUpdate.toCameraOptions()
        val animationOptions = getAnimationOptions(cameraUpdate)
        AppLogger.d(TAG) { "Fly camera to: $cameraOptions for ${animationOptions.duration}ms" }
        mapboxMap?.flyTo(cameraOptions, animationOptions)
    }

    /**
     * Uses the update's duration in milliseconds, falling back to 2000 ms when it is null, with a
     * constant-speed interpolator.
     */
    private fun getAnimationOptions(cameraUpdate: CameraUpdate): MapAnimationOptions = MapAnimationOptions.Builder()
        .duration(cameraUpdate.duration?.inWholeMilliseconds() ?: 2000L)
        .interpolator(LinearInterpolator())
        .build()

    override fun setCameraTo(cameraUpdate: CameraUpdate) {
        AppLogger.d(TAG) { "Set camera to: $cameraUpdate" }
        mapboxMap?.setCamera(cameraUpdate.toCameraOptions())
    }

    /**
     * Returns null without a map, when pixelForCoordinate gives null, or when either coordinate is
     * negative, meaning left of or above the view. The return null inside let leaves the whole
     * function. Points past the right or bottom edge are still returned.
     */
    override fun getScreenPointForLatLng(latLng: LatLng): PointF? {
        return mapboxMap?.let { map ->
            val point = Point.fromLngLat(latLng.longitude, latLng.latitude)
            map.pixelForCoordinate(point)?.let {
                if (it.x < 0 || it.y < 0) return null
                PointF(it.x.toFloat(), it.y.toFloat())
            }
        }
    }

    /**
     * Scale depends only on latitude at the current zoom, so the longitude is ignored; returns
     * null without a map.
     */
    override fun getMetersPerPixel(latLng: LatLng): Length? {
        return mapboxMap?.getMetersPerPixelAtLatitude(latLng.latitude)?.let { Length.fromMeters(it) }
    }

    /**
     * Turns the rectangle into a ScreenBox from its top-left to its bottom-right corner and
     * suspends until Mapbox answers through its callback. With no map, the result is an empty
     * list. Results are converted to MapLibre features by a JSON round-trip.
     */
    override suspend fun queryRenderFeatures(screenArea: RectF, layerIds: List<String>): List<Feature> {
        val screenBox = ScreenBox(
            ScreenCoordinate(screenArea.left.toDouble(), screenArea.top.toDouble()),
            ScreenCoordinate(screenArea.right.toDouble(), screenArea.bottom.toDouble())
        )
        val features = mapboxMap?.let { mapboxMap ->
            suspendCoroutine<List<com.mapbox.geojson.Feature>> { continuation ->
                val renderQueryGeometry = RenderedQueryGeometry.valueOf(screenBox)
                val layers = listOf("all_roads")
                // A null filter means no feature filter beyond the layer list.
                val queryOptions = RenderedQueryOptions(layers, null)
                mapboxMap.queryRenderedFeatures(
                    renderQueryGeometry,
                    queryOptions,
                    object : QueryRenderedFeaturesCallback {
                        // An error result has no value and yields an empty list, so the coroutine
                        // always resumes instead of throwing.
                        override fun run(queriedRenderFeatures: Expected<String, List<QueriedRenderedFeature>>) {
                            val features = queriedRenderFeatures.value?.map { it.queriedFeature.feature }
                                ?: emptyList()
                            continuation.resume(features)
                        }
                    })

            }
        } ?: emptyList()
        return features.map { it.toMapLibreFeature() }
    }

    private companion object {
        const val TAG = "MapboxCarMap"
    }

    /**
     * Scroll gestures are handed to this delegate with the display size. Whatever motion events it
     * produces go to the surface's onTouchEvent, and are dropped while no surface exists.
     */
    private val viewMotionEventDelegate = ViewMotionEventDelegate()

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        viewMotionEventDelegate.onScroll(
            width = displayArea.width(),
            height = displayArea.height(),
            distanceX = distanceX,
            distanceY = distanceY,
            onMotionEvent = { mapSurface?.onTouchEvent(it) }
        )
    }
}
