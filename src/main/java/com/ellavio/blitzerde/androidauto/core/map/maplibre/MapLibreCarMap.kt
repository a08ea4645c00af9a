/*
 * Connects a MapLibre map, drawn off-screen, to an Android Auto surface through the app's car-map
 * interface. Surface, area, gesture and lifecycle callbacks each call the base class first and
 * then go to a CarMapRenderer, which owns the view container and the MapLibreMap. Gestures also
 * notify their own listener list. When the container reports a ready style, the ready listeners
 * run and the location delegate is set up with that style. Layer, camera and projection calls act
 * only while a map exists; otherwise they do nothing or return null or empty.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import androidx.car.app.CarContext
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.Lifecycle

import com.ellavio.blitzerde.androidauto.core.map.BaseCarMap
import com.ellavio.blitzerde.androidauto.core.map.CameraPosition
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataDelegate
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.MapLibreCarMapDataDelegate
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.hasDuration
import com.ellavio.blitzerde.shared.map.location.LocationComponentDelegate
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationComponentDelegate
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.geojson.Feature

class MapLibreCarMap(
    carContext: CarContext,
    private val lifecycle: Lifecycle,
    private val mapLibreLocationComponentDelegate: MapLibreLocationComponentDelegate,
    timeOfDayProvider: TimeOfDayProvider,
    styleUris: StyleUris,
) : BaseCarMap(carContext, timeOfDayProvider, styleUris) {

    private companion object {
        /**
         * This frame rate is passed to both the view container and the renderer.
         */
        @Deprecated("")
        const val FRAMES_PER_SECOND = 30
    }

    override val mapDataDelegate: CarMapDataDelegate = MapLibreCarMapDataDelegate(this)

    /**
     * The renderer gets a container whose callbacks point back at this instance. It also gets a
     * lambda that returns styleUrl when called, so it always reads the current value. It observes
     * the lifecycle passed in, so it follows that lifecycle's events.
     */
    private val carMapRenderer = CarMapRenderer(
        createCarMapViewContainer(),
        FRAMES_PER_SECOND
    ) { styleUrl}.also {
        lifecycle.addObserver(it)
    }

    /**
     * This stays null until the renderer has created the map, and every member below that needs
     * the map checks it first.
     */
    val mapLibreMap: MapLibreMap?
        get() = carMapRenderer.mapLibreMap

    override val activeStyleUrl: String?
        get() = mapLibreMap?.style?.uri

    override val locationComponentDelegate: LocationComponentDelegate
        get() = mapLibreLocationComponentDelegate

    override val layers: List<String>
        get() = mapLibreMap?.style?.layers?.map { it.id } ?: emptyList()

    override val cameraPosition: CameraPosition?
        get() {
            // Converts MapLibre's camera into the app's model and returns null when there is no
            // map or the camera has no target.
            val cameraPosition = mapLibreMap?.cameraPosition ?: return null

            val target = cameraPosition.target ?: return null
            val latLng = net.ixdavel.blitzerde.model.LatLng(target.latitude, target.longitude)

            val zoom = cameraPosition.zoom
            val tilt = cameraPosition.tilt
            val bearing = cameraPosition.bearing

            // Padding values are truncated to Int, so 12.7 becomes 12, and missing padding becomes
            // four zeros.
            val padding = cameraPosition.padding?.map { it.toInt() } ?: listOf(0, 0, 0, 0)

            return CameraPosition(latLng, zoom, bearing, tilt, padding)
        }

    /**
     * Style readiness is routed to onStyleReady, and each loading error is passed with its type
     * and message to every registered error listener.
     */
    private fun createCarMapViewContainer(): CarMapViewContainer = CarMapViewContainer(
        carContext,
        FRAMES_PER_SECOND,
        this::onStyleReady,
        { type, message ->
            onOnCarMapLoadingErrorListeners.forEach { it.onMapLoadingError(type, message) }
        }
    )

    @Suppress("MissingPermission")
    private fun onStyleReady(mapLibreMap: MapLibreMap) {
        // Ready listeners fire before the location component is set up, and they fire even if the
        // style is null at that moment. The delegate is initialised only when a style is present.
        onCarMapReadyListeners.forEach { it.onCarMapReady(this) }
        mapLibreMap.style?.let { style ->
            val locationComponent = mapLibreMap.locationComponent
            mapLibreLocationComponentDelegate.init(locationComponent, style)
        }
    }

    override fun addWidget(mapWidget: MapWidget) {
        carMapRenderer.addMapWidget(mapWidget)
    }

    override fun removeWidget(mapWidget: MapWidget) {
        carMapRenderer.removeMapWidget(mapWidget)
    }

    /**
     * Reads the base class's current styleUrl again and sends it to the renderer.
     */
    override fun updateMapStyle() {
        carMapRenderer.updateMapStyle(styleUrl)
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        super.onSurfaceAvailable(surfaceContainer)
        carMapRenderer.onSurfaceAvailable(surfaceContainer)
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        super.onVisibleAreaChanged(visibleArea)
        carMapRenderer.onVisibleAreaChanged(visibleArea)
    }

    override fun onStableAreaChanged(stableArea: Rect) {
        super.onStableAreaChanged(stableArea)
        carMapRenderer.onStableAreaChanged(stableArea)
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        super.onSurfaceDestroyed(surfaceContainer)
        carMapRenderer.onSurfaceDestroyed(surfaceContainer)
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        super.onFling(velocityX, velocityY)
        carMapRenderer.onFling(velocityX, velocityY)
        // Listeners are notified only after the renderer has applied the gesture, and the same
        // order holds for scroll and scale.
        onMapFlingListeners.forEach { it.onFling() }
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        carMapRenderer.onScroll(distanceX, distanceY)
        onMapScrollListeners.forEach { it.onScroll() }
    }

    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        super.onScale(focusX, focusY, scaleFactor)
        carMapRenderer.onScale(focusX, focusY, scaleFactor)
        onMapScaleListeners.forEach { it.onScale() }
    }

    /**
     * getLayer returns null for an unknown id, so such a call changes nothing. The same holds in
     * hideLayer.
     */
    override fun showLayer(layerId: String) {
        mapLibreMap?.style?.getLayer(layerId)
            ?.setProperties(PropertyFactory.visibility(Property.VISIBLE))
    }

    override fun hideLayer(layerId: String) {
        mapLibreMap?.style?.getLayer(layerId)
            ?.setProperties(PropertyFactory.visibility(Property.NONE))
    }

    override fun removeLayer(layerId: String) {
        mapLibreMap?.style?.let{ style ->
            style.removeLayer(layerId)
        }
    }

    override fun easeCameraTo(cameraUpdate: CameraUpdate) {
        // An update with no duration jumps straight to its target through setCameraTo without
        // animating.
        if (!cameraUpdate.hasDuration()) {
            return setCameraTo(cameraUpdate)
        }

        // The duration is converted to whole milliseconds and narrowed to Int, so 1.5 s gives
        // 1500. The 2000 ms fallback applies only if duration is null even though hasDuration
        // passed.
        val animationDuration = cameraUpdate.duration?.inWholeMilliseconds()?.toInt() ?: 2000

        val mapLibreCameraUpdate = cameraUpdate.toMapLibreCameraUpdate()

        mapLibreMap?.let {
            // Passes false for the easing-interpolator flag of MapLibre's easeCamera.
            it.easeCamera(mapLibreCameraUpdate, animationDuration, false)
            AppLogger.i { "Ease camera: $mapLibreCameraUpdate" }
        }
    }

    override fun flyCameraTo(cameraUpdate: CameraUpdate) {
        if (!cameraUpdate.hasDuration()) {
            return setCameraTo(cameraUpdate)
        }

        val animationDuration = cameraUpdate.duration?.inWholeMilliseconds()?.toInt() ?: 2000

        val mapLibreCameraUpdate = cameraUpdate.toMapLibreCameraUpdate()

        mapLibreMap?.let {
            // Uses the two-argument easeCamera overload, so the only difference from easeCameraTo
            // is that the interpolator flag keeps its default.
            it.easeCamera(mapLibreCameraUpdate, animationDuration)
            AppLogger.i { "Ease camera: $mapLibreCameraUpdate" }
        }
    }

    override fun setCameraTo(cameraUpdate: CameraUpdate) {
        // Resolves the update against the current map into an absolute position and assigns it
        // without animation. If the update resolves to null, the camera stays where it is.
        mapLibreMap?.let{ map ->
            cameraUpdate.toMapLibreCameraUpdate().getCameraPosition(map)?.let{ cameraPosition ->
                mapLibreMap?.cameraPosition = cameraPosition
            }
        }
    }

    override fun onResume() {
        super.onResume()
        carMapRenderer.onResume()
    }

    override fun onPause() {
        super.onPause()
        carMapRenderer.onPause()
    }

    override fun getMetersPerPixel(latLng: net.ixdavel.blitzerde.model.LatLng): Length? {
        // The scale depends only on latitude, and the longitude of latLng is ignored.
        val metersPerPixel = mapLibreMap?.projection
            ?.getMetersPerPixelAtLatitude(latLng.latitude)
            ?: return null

        return Length.fromMeters(metersPerPixel)
    }

    override fun getScreenPointForLatLng(latLng: net.ixdavel.blitzerde.model.LatLng): PointF? {
        val screenLocation = mapLibreMap?.projection
            ?.toScreenLocation(LatLng(latLng.latitude, latLng.longitude))
            ?: return null

        // Points left of or above the surface return null, so x = -5 gives null. Points past the
        // right or bottom edge are still returned.
        if (screenLocation.x < 0 || screenLocation.y < 0) {
            return null
        }

        return PointF(screenLocation.x, screenLocation.y)
    }

    override suspend fun queryRenderFeatures(screenArea: RectF, layerIds: List<String>): List<Feature> =
        withContext(Dispatchers.Main) {
            mapLibreMap?.queryRenderedFeatures(screenArea, *layerIds.toTypedArray()) ?: emptyList()
        }

}
