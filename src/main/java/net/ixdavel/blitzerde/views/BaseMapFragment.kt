/*
 * Hosts a map view for a fragment and connects it to the camera, style, cache, location and
 * layer-visibility components. initMapbox creates the view, registers the map listeners and sets
 * the style. Once the style loads, it attaches the location layer, updates layer visibility,
 * localizes labels and applies the current camera update. Camera updates from the camera component
 * first pass through onCameraUpdateReady, which adjusts padding and zoom from preferences, and
 * then through moveCamera, which either animates or jumps. Listeners are registered in onResume
 * and removed in onPause, and a style change or cache clear rebuilds the map by calling initMapbox
 * again.
 */
package net.ixdavel.blitzerde.views

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.map.camera.PreferenceAwareCameraUpdateAdjuster
import net.ixdavel.blitzerde.map.MapboxUtils
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler
import net.ixdavel.blitzerde.map.handler.delegate.MapLibreMapDelegate
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler
import net.ixdavel.blitzerde.map.style.StyleProvider
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider
import net.ixdavel.blitzerde.utils.MapboxConverter
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

abstract class BaseMapFragment :
    BaseCenterFragment(),
    MapboxMap.OnMoveListener,
    MapboxMap.OnCameraMoveListener,
    MapboxMap.OnMapClickListener,
    MapboxMap.OnMapLongClickListener,
    StyleProvider.StyleChangedListener,
    NavigationCameraHandler.CameraUpdateListener,
    MapCacheHandler.OnMapCacheClearedListener,
    NavigationCameraHandler.CameraTrackingListener {

    /**
     * Null until getMapAsync delivers the map; the code here checks it before each use.
     */
    var mapboxMap: MapboxMap? = null
        protected set

    abstract var cameraComponent: CameraComponent
    abstract var layerVisibilityHandler: LayerVisibilityHandler
    abstract var styleProvider: StyleProvider
    abstract var mapCacheHandler: MapCacheHandler
    abstract var locationLayerHandler: LocationLayerHandler
    abstract var locationProvider: LocationProvider

    /**
     * Cleared in onPause; while it is null, moveCamera applies the next update without animation.
     */
    private var lastAppliedCameraUpdate: CameraUpdate? = null
    private var lastProvidedCameraUpdate: CameraUpdate? = null

    abstract val mapView: MapView
    abstract val compass: View
    abstract val buttonOverlay: View
    abstract val sideWrapper: View
    abstract val panningModeOverlay: View

    private val lastLocation: Location?
        get() = locationProvider.lastKnownLocation

    /**
     * Frame-rate cap used while tracking: the custom preference value when that setting is
     * enabled, otherwise FPS_TRACKING_ACTIVE (30).
     */
    private val trackingFps: Int
        get() {
            return if (PreferenceDelegate.getBoolean(R.string.key_settings_use_custom_fps)) {
                PreferenceDelegate.getInt(
                    R.string.key_settings_custom_fps_value,
                    FPS_TRACKING_ACTIVE
                )
            } else {
                FPS_TRACKING_ACTIVE
            }
        }

    /**
     * Top padding as a share of screen height, e.g. 2000 px × 0.6 = 1200 px; it is 0 when the
     * fragment has no context.
     */
    private val topPadding: Int
        get() = ((context?.run { WindowUtils.getScreenHeight(this) } ?: 0) * TOP_PADDING_SCREEN_HEIGHT_RATION).toInt()

    abstract var mapboxLocalizationHandler: MapboxLocalizationHandler

    open fun updateCompass() {
        // Leaves the compass unchanged when no rotation is available.
        getCompassRotation()?.let { rotation ->
            compass.rotation = rotation
        }
    }

    protected fun alignCameraNorth() {
        mapboxMap?.let {
            // Resets bearing and tilt and zooms out one level, e.g. from 15 to 14, animated over
            // 1500 ms.
            val cameraPositionBuilder = CameraPosition.Builder().bearing(0.0).tilt(0.0)
            mapboxMap?.cameraPosition?.let {
                cameraPositionBuilder.zoom(it.zoom.minus(1))
            }
            it.animateCamera(
                CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()),
                1500
            )
        }
    }

    /**
     * Turns the camera bearing into the opposite view rotation, e.g. bearing 90 gives 270; returns
     * null when the map or camera position is missing.
     */
    protected fun getCompassRotation(): Float? {
        var rotation: Float? = null
        mapboxMap?.let {
            it.cameraPosition?.let { position ->
                rotation = 360.0f - position.bearing.toFloat()
            }
        }
        return rotation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        compass.setOnClickListener { alignCameraNorth() }

        panningModeOverlay.visibility = View.GONE

        initMapbox(savedInstanceState)
    }

    protected open fun initMapbox(savedInstanceState: Bundle? = null) {
        // Also runs on each rebuild from onStyleChanged or onMapCacheCleared, not only from
        // onViewCreated.
        mapView.onCreate(savedInstanceState)
        mapView.let {
            (roadLabelProvider as? MapTileRoadLabelProvider)?.setMapView(it)
        }
        mapView.getMapAsync {
            mapboxMap = it

            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isAttributionEnabled = false
            it.uiSettings.isLogoEnabled = false
            it.setMaxPitchPreference(MAX_PITCH)

            // Removing before adding keeps repeated initMapbox calls from registering this
            // fragment twice on the same map.
            it.removeOnCameraMoveListener(this)
            it.removeOnMapClickListener(this)
            it.removeOnMapLongClickListener(this)
            it.removeOnMoveListener(this)
            it.addOnCameraMoveListener(this)
            it.addOnMapClickListener(this)
            it.addOnMapLongClickListener(this)
            it.addOnMoveListener(this)

            // The layer, visibility and locale steps use the loaded style, so they run in the
            // style callback; onMapReady comes last, so the camera moves after the layers are set
            // up.
            it.setStyle(styleProvider.getStyle()) { style ->
                initLayer(it)

                layerVisibilityHandler.updateVisibility(style)
                mapboxLocalizationHandler.localize(it)
                MapboxUtils.applyMapLocale(style)
                onMapReady()
            }
        }
    }

    open fun onMapReady() {
        // Dropping the duration makes moveCamera jump straight to the component's current update;
        // nothing happens if there is no update yet.
        cameraComponent.cameraUpdate?.copy(
            duration = null
        )?.let {
            moveCamera(it)
        }
    }

    open fun initLayer(mapboxMap: MapboxMap) {
        context?.let {
            // Skipped when the fragment has no context; the last known location, if there is one,
            // seeds the location layer right away.
            locationLayerHandler.onAttach(it, MapLibreMapDelegate(mapboxMap))
            val lastKnownLocation: Location? = lastLocation
            lastKnownLocation?.let {
                locationLayerHandler.setLocation(lastKnownLocation)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    open fun moveCamera(cameraUpdate: CameraUpdate) {
        lastProvidedCameraUpdate = cameraUpdate
        if (mapboxMap == null) {
            return
        }

        val update = MapboxConverter.convert(cameraUpdate)

        // The first update after (re)start is applied without animation
        val duration =
            if (lastAppliedCameraUpdate != null) {
                cameraUpdate.duration
            } else {
                Duration.ZERO
            }
        lastAppliedCameraUpdate = cameraUpdate

        // Whole seconds are compared, so a null duration or one under a second, e.g. 800 ms, jumps
        // instead of animating; 2500 ms animates for 2500 ms.
        if (duration == null || duration.inWholeSeconds() <= 0) {
            mapboxMap?.moveCamera(update)
        } else {
            mapboxMap?.animateCamera(update, duration.inWholeMilliseconds().toInt())
        }
    }

    override fun onMove(detector: MoveGestureDetector) {
        // stub to be overwritten
    }

    override fun onMoveBegin(detector: MoveGestureDetector) {
        // stub to be overwritten
    }

    override fun onMoveEnd(detector: MoveGestureDetector) {
        // stub to be overwritten
    }

    override fun onCameraMove() {
        updateCompass()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Each listener added here is removed in onPause, which keeps registrations paired across
        // resume cycles.
        locationProvider.addLocationUpdateListener(this)
        mapCacheHandler.addOnMapCacheClearedListener(this)
        styleProvider.addStyleChangedListener(this)
        cameraComponent.addCameraUpdateListener(this)
        cameraComponent.addCameraTrackingListener(this)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        // Clearing this makes the first camera update after resume apply without animation.
        lastAppliedCameraUpdate = null
        lastProvidedCameraUpdate = null
        mapCacheHandler.removeOnMapCacheClearedListener(this)
        styleProvider.removeStyleChangedListener(this)
        cameraComponent.removeCameraUpdateListener(this)
        cameraComponent.removeCameraTrackingListener(this)
        locationProvider.removeLocationUpdateListener(this)
    }

    override fun onMapLongClick(point: LatLng): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Lowers the map's frame-rate cap to FPS_TRACKING_INACTIVE before the camera component stops
     * tracking; startCameraTracking restores trackingFps.
     */
    protected fun stopCameraTracking() {
        GMLog.d("Stop camera tracking")
        mapView.setMaximumFps(FPS_TRACKING_INACTIVE)
        cameraComponent.stopCameraTracking()
    }

    protected fun startCameraTracking() {
        GMLog.d("Start camera tracking")
        mapView.setMaximumFps(trackingFps)
        cameraComponent.startCameraTracking()
    }

    /**
     * The preference is stored as an integer percent with default 0, e.g. 50 becomes 0.5.
     */
    private fun getUserPreferenceZoomModifier(): Float {
        val userZoomChoice =
            PreferenceDelegate.getInt(R.string.key_settings_view_zoom_modifier, 0).toFloat()
        return userZoomChoice / 100
    }

    /**
     * Padding and zoom come from the incoming update and everything else comes from the adjusted
     * one. Example: zoom 15 with modifier 0.5 gives 15 + 0.5 × 2 = 16; in MODE_2D_NORTH it gives
     * 15 − 3 + 1 = 13, with empty padding.
     */
    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        val selectedCameraMode: CameraModeSelection? = CameraModeSelection.byValue(
            PreferenceDelegate.getInt(
                R.string.key_settings_view_camera_mode_selection
            )
        )

        val combinedCameraUpdate = PreferenceAwareCameraUpdateAdjuster.adjust(cameraUpdate)

        // 2D north mode uses default padding; other modes keep the incoming padding but replace
        // its top with topPadding.
        val insets = if (selectedCameraMode == CameraModeSelection.MODE_2D_NORTH) {
            CameraUpdate.Padding()
        } else {
            cameraUpdate.padding.copy(top = topPadding)
        }

        val zoom = if (selectedCameraMode == CameraModeSelection.MODE_2D_NORTH) {
            cameraUpdate.zoom?.minus(CAMERA_2D_NORTH_ZOOM_OFFSET)
        } else {
            cameraUpdate.zoom
        }

        // A null incoming zoom stays null, so the user modifier is not applied.
        moveCamera(
            combinedCameraUpdate.copy(
                zoom = zoom?.plus(getUserPreferenceZoomModifier() * CAMERA_ZOOM_OFFSET),
                padding = insets
            )
        )
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Re-applies layer visibility on any preference change, but only once a style is loaded.
        mapboxMap?.style?.let {
            layerVisibilityHandler.updateVisibility(it)
        }
    }

    override fun onStyleChanged(style: String) {
        // A style change rebuilds the whole map through initMapbox unless the fragment is
        // detached.
        if (isDetached.not()) {
            initMapbox()
        }
    }

    override fun onMapCacheCleared() {
        if (isDetached.not()) {
            initMapbox()
        }
    }

    override fun onRepositoryUpdated(data: List<Partition>) {
        super.onRepositoryUpdated(data)
        // The refresh is posted to handler instead of running inline, and it reads the map's style
        // at the time it runs.
        handler.post {
            mapboxMap?.style?.let {
                layerVisibilityHandler.updateVisibility(it)
            }
        }
    }

    protected fun showWarningLayers() {
        // Showing and hiding act only when a style is loaded; otherwise the call does nothing.
        mapboxMap?.style?.let {
            layerVisibilityHandler.show(it)
        }
    }

    protected fun hideWarningLayers() {
        mapboxMap?.style?.let {
            layerVisibilityHandler.hide(it)
        }
    }

    /**
     * Both tracking start and tracking stop re-run the visibility update, leaving the choice of
     * layers to layerVisibilityHandler.
     */
    override fun onCameraTrackingStarted() {
        mapboxMap?.style?.let {
            layerVisibilityHandler.updateVisibility(it)
        }
    }

    override fun onCameraTrackingStopped() {
        mapboxMap?.style?.let {
            layerVisibilityHandler.updateVisibility(it)
        }
    }

    companion object {
        const val TOP_PADDING_SCREEN_HEIGHT_RATION = 0.6f

        const val FPS_TRACKING_ACTIVE = 30
        const val FPS_TRACKING_INACTIVE = 60

        const val MAX_PITCH = 55.0

        /**
         * Zoom levels subtracted in MODE_2D_NORTH.
         */
        private const val CAMERA_2D_NORTH_ZOOM_OFFSET = 3f
        /**
         * Zoom levels added per full unit of the user modifier, so a preference of 100 adds 2.
         */
        private const val CAMERA_ZOOM_OFFSET = 2
    }
}
