/*
 * Drives the Mapbox camera on the Android Auto map surface from navigation camera updates and user
 * actions. While tracking is on, CameraComponent pushes CameraUpdate values into
 * onCameraUpdateReady, which adjusts them by preferences, road class and camera mode before
 * animating. The MapSurfaceDelegate handed over in onMapReady supplies the map, the visible area
 * and the edge insets, and every camera call silently does nothing until it arrives or after
 * onMapDestroyed clears it. Overview, recenter and zoom actions animate the same map directly and
 * share currentCameraAnimation with tracking.
 */
package com.ellavio.blitzerde.androidauto.core.camera

import android.graphics.Rect
import android.view.animation.LinearInterpolator
import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.androidauto.core.mapbox.OnMapDestroyedListener
import com.ellavio.blitzerde.androidauto.core.mapbox.OnMapReadyListener
import com.ellavio.blitzerde.androidauto.core.mapbox.OnVisibleAreaChangedListener
import com.ellavio.blitzerde.androidauto.screen.settings.CameraZoomSelection
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.map.camera.PreferenceAwareCameraUpdateAdjuster
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.toGMDuration
import com.ellavio.blitzerde.shared.toLatLng
import com.ellavio.blitzerde.shared.toLocation
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.toCameraOptions
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler

@Singleton
internal class AndroidAutoCameraController @Inject constructor(
    private val navigationSdk: NavigationSdk,
    @Named("AndroidAutoCameraComponent") private val cameraComponent: CameraComponent,
) : NavigationCameraHandler.CameraUpdateListener, CameraController, OnVisibleAreaChangedListener,
    OnMapReadyListener, OnMapDestroyedListener {

    /**
     * Fixed camera tuning values; the zoom offsets below are added to the base zoom, and
     * ZOOM_ACTION_DELTA is the step for one zoom action.
     */
    private companion object {
        @Deprecated("Value will soon be received from library")
        const val CAMERA_DURATION_ANIMATION: Long = 2000
        @Deprecated("Value will be taken from user setting")
        const val ZOOM_LEVEL_DEFAULT = 15.0
        @Deprecated("Value will soon be received from library")
        const val NAVIGATION_PADDING_TOP_PERCENT = 0.4f
        @Deprecated("Value will be taken from preferences setting (2D, driver perspective)")
        const val ZOOM_OFFSET_2D = -1
        @Deprecated("Value will be taken from preferences setting (2D, north)")
        const val ZOOM_OFFSET_2D_NORTH = 1
        @Deprecated("Value will be taken from preferences setting")
        const val ZOOM_ACTION_DELTA = 0.5
        @Deprecated("Value will be taken from preferences setting")
        const val MAX_ZOOM_IN = 20.0
        @Deprecated("Value will be taken from preferences setting")
        const val MIN_ZOOM_OUT = 1.0
        @Deprecated("Value will be replaced by GM navigation cameraUpdate options")
        const val OVERVIEW_PADDING = 40.0
    }

    /**
     * Converted from the SDK location on each read; null when the SDK has no fix.
     */
    private val location: Location?
        get() = navigationSdk.location?.toLocation()

    /**
     * Besides holding the running animation, a null value here makes the next tracking update use
     * flyTo instead of easeTo; only disableCameraTracking resets it.
     */
    private var currentCameraAnimation: Cancelable? = null
    private var mapSurfaceDelegate: MapSurfaceDelegate? = null

    private val mapboxMap: MapboxMap?
        get() = mapSurfaceDelegate?.mapboxMap

    /**
     * Zero when no surface is attached, which makes the top padding in getCameraPadding fall back
     * to the plain inset.
     */
    private val visibleAreaHeight: Int
        get() = mapSurfaceDelegate?.visibleArea?.height() ?: 0

    private val currentEdgeInsets: EdgeInsets?
        get() = mapSurfaceDelegate?.edgeInsets

    /**
     * Prefers the component's current update, run through the same preference adjustment as live
     * tracking, and otherwise reads the map's present camera state.
     */
    val lastCameraOptions: CameraOptions?
        get() =
            cameraComponent.cameraUpdate?.toCameraOptions() ?: mapboxMap?.cameraState?.toCameraOptions()

    override val cameraTrackingEnabled: Boolean
        get() = cameraComponent.cameraTrackingActive

    /**
     * Registers for updates and replays the latest one straight away with zero duration, so a
     * newly attached surface jumps to the tracked position without waiting for the next update.
     */
    override fun onMapReady(mapSurfaceDelegate: MapSurfaceDelegate) {
        this.mapSurfaceDelegate = mapSurfaceDelegate
        cameraComponent.addCameraUpdateListener(this)
        cameraComponent.cameraUpdate?.let {
            onCameraUpdateReady(
                it.copy(animate = false, duration = 0.seconds.toGMDuration())
            )
        }
    }

    override fun onMapDestroyed() {
        mapSurfaceDelegate = null
        cameraComponent.removeCameraUpdateListener(this)
    }

    /**
     * Starts tracking only if it is inactive, but re-registers the listener in every case.
     */
    override fun enableCameraTracking() {
        if (!cameraTrackingEnabled) {
            cameraComponent.startCameraTracking()
        }
        cameraComponent.addCameraUpdateListener(this)
    }

    /**
     * Any running animation is cancelled only when tracking was active; the listener is removed
     * either way.
     */
    override fun disableCameraTracking() {
        if (cameraTrackingEnabled) {
            cameraComponent.stopCameraTracking()
            currentCameraAnimation?.cancel()
            currentCameraAnimation = null
        }
        cameraComponent.removeCameraUpdateListener(this)
    }

    /**
     * Re-applies the latest update over 500 ms so the padding is recomputed against the new
     * insets; outside tracking the camera is left alone.
     */
    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        if (cameraComponent.cameraTrackingActive) {
            cameraComponent.cameraUpdate?.let {
                onCameraUpdateReady(
                    it.copy(animate = false, duration = 500.milliseconds.toGMDuration())
                )
            }
        }
    }

    /**
     * The 1 second default is used only when the update carries no duration of its own. After the
     * first flyTo stores a non-null animation, every later update eases until tracking is
     * disabled.
     */
    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        mapboxMap?.let { mapboxMap ->
            val cameraOptions = cameraUpdate.toCameraOptions()
            val animationOptions = createAnimationOptions(1.seconds, cameraUpdate)

            currentCameraAnimation = if (currentCameraAnimation == null) {
                mapboxMap.flyTo(
                    cameraOptions,
                    animationOptions
                )
            } else {
                mapboxMap.easeTo(
                    cameraOptions,
                    animationOptions
                )
            }
        }
    }

    /**
     * Preference adjustments are applied before reading bearing, tilt, zoom and position; the
     * padding comes from the live surface, not from the update.
     */
    private fun CameraUpdate.toCameraOptions(): CameraOptions {
        val adjusted = PreferenceAwareCameraUpdateAdjuster.adjust(this)
        return CameraOptions.Builder()
            .bearing(adjusted.bearing)
            .pitch(adjusted.tilt)
            .zoom(adjusted.getCameraZoom())
            .padding(getCameraPadding())
            .center(adjusted.latLng.toLatLng().toPoint())
            .build()
    }

    /**
     * Yields null without insets. Example: a 400 px high visible area with a top inset of 10 gives
     * a top of 10 + 400 × 0.4 = 170; the bottom grows by 16 in 3D mode and by 32 otherwise.
     */
    private fun getCameraPadding() = currentEdgeInsets?.let { edgeInsets ->
        EdgeInsets(
            edgeInsets.top +
                    visibleAreaHeight * NAVIGATION_PADDING_TOP_PERCENT,

            edgeInsets.left,

            edgeInsets.bottom + if (getCameraMode() == CameraModeSelection.MODE_3D)
                16.0f else 32.0f,

            edgeInsets.right
        )
    }

    /**
     * Read from preferences on every call, so a setting change applies to the next camera update.
     */
    private fun getCameraMode(): CameraModeSelection {
        val modeSettings =
            PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
        return CameraModeSelection.byValue(modeSettings)
    }

    /**
     * Sums four parts. Example: no zoom in the update (15.0), 2D mode (−1), a motorway (−1.5) and
     * the CLOSE setting (+0.5) give 13.0.
     */
    private fun CameraUpdate.getCameraZoom(): Double {
        val defaultZoom = ZOOM_LEVEL_DEFAULT
        val cameraPerspective = getCameraMode()

        return (zoom ?: defaultZoom) +
                cameraPerspective.getZoomOffsetForCameraMode() +
                getZoomOffsetForRoadClass() +
                getZoomOffsetByPreferences()
    }

    private fun CameraModeSelection.getZoomOffsetForCameraMode() = when (this) {
        CameraModeSelection.MODE_2D -> ZOOM_OFFSET_2D
        CameraModeSelection.MODE_2D_NORTH -> ZOOM_OFFSET_2D_NORTH
        CameraModeSelection.MODE_3D -> 0
    }

    /**
     * The road class comes from the current waypoint of the route progress; without navigation
     * state it counts as UNKNOWN and adds nothing.
     */
    private fun getZoomOffsetForRoadClass(): Double {
        val roadClass = navigationSdk.navigationState?.routeProgress?.currentWaypoint?.roadClass
            ?: RoadClass.UNKNOWN

        return when (roadClass) {
            RoadClass.MOTORWAY -> -1.5
            RoadClass.MOTORWAY_LINK, RoadClass.TRUNK -> -1.0
            RoadClass.TRUNK_LINK -> -0.5
            else -> 0.0
        }
    }

    /**
     * Positive values zoom in. VERY_CLOSE adds 1.0, CLOSE 0.5, FAR −1.0 and VERY_FAR −2.0.
     */
    private fun getZoomOffsetByPreferences(): Double {
        val zoomSetting =
            PreferenceDelegate.getInt(com.ellavio.blitzerde.androidauto.R.string.key_settings_android_auto_zoom_modifier)
        // Unknown stored values fall back to the first selection
        val zoomAction = CameraZoomSelection.values().firstOrNull { it.value == zoomSetting }
            ?: CameraZoomSelection.values().first()

        return when (zoomAction) {
            CameraZoomSelection.VERY_CLOSE -> ZOOM_ACTION_DELTA + ZOOM_ACTION_DELTA
            CameraZoomSelection.CLOSE -> ZOOM_ACTION_DELTA
            CameraZoomSelection.DEFAULT -> 0.0
            CameraZoomSelection.FAR -> -ZOOM_ACTION_DELTA - ZOOM_ACTION_DELTA
            CameraZoomSelection.VERY_FAR -> -2.0
        }
    }

    /**
     * The builder's duration call returns a non-null builder, so the comparison with null holds
     * only when the update or its duration is absent. Example: an update with a 500 ms duration
     * animates over 500 ms, not 1 s.
     */
    private fun createAnimationOptions(
        animationDuration: Duration,
        cameraUpdate: CameraUpdate? = null
    ) =
        MapAnimationOptions.Builder().apply {
            // The camera update's own duration takes precedence over the given one
            if (cameraUpdate?.duration?.let { duration(it.inWholeMilliseconds()) } == null) {
                duration(animationDuration.inWholeMilliseconds)
            }
            interpolator(LinearInterpolator())
        }.build()

    /**
     * Adds 40 px on each side to the surface's current insets, treating missing insets as 0.
     */
    override fun showAllOfPolyline(polyline: List<LatLng>) {
        showAllOfLocations(
            polyline,
            EdgeInsets(
                (currentEdgeInsets?.top ?: 0.0) + OVERVIEW_PADDING,
                (currentEdgeInsets?.left ?: 0.0) + OVERVIEW_PADDING,
                (currentEdgeInsets?.bottom ?: 0.0) + OVERVIEW_PADDING,
                (currentEdgeInsets?.right ?: 0.0) + OVERVIEW_PADDING
            )
        )
    }

    /**
     * Fits all coordinates into the padded area with bearing and pitch both 0, then eases there
     * over CAMERA_DURATION_ANIMATION milliseconds.
     */
    private fun showAllOfLocations(latLngs: List<LatLng>, edgeInsets: EdgeInsets) {
        mapboxMap?.let { mapboxMap ->
            val cameraOptions =
                mapboxMap.cameraForCoordinates(
                    latLngs.map { it.toPoint() },
                    edgeInsets,
                    0.0,
                    0.0
                )

            val cameraAnimationOptions =
                MapAnimationOptions.Builder().apply {
                    duration(CAMERA_DURATION_ANIMATION)
                }.build()

            currentCameraAnimation = mapboxMap.easeTo(cameraOptions, cameraAnimationOptions)
        }
    }

    /**
     * Resets padding, pitch and bearing but sets no zoom, so the current zoom level is kept.
     */
    override fun flyCameraToCurrentLocation() {
        mapboxMap?.let { mapboxMap ->
            navigationSdk.location?.let { location ->
                val options = CameraOptions.Builder().apply {
                    center(Point.fromLngLat(location.latLng.longitude, location.latLng.latitude))
                    padding(EdgeInsets(0.0, 0.0, 0.0, 0.0))
                    pitch(0.0)
                    bearing(0.0)
                }.build()
                currentCameraAnimation =
                    mapboxMap.flyTo(options, createAnimationOptions(1.seconds))
            }
        }
    }

    /**
     * Does nothing when the SDK has no location.
     */
    override fun moveCameraToCurrentLocation() {
        location?.let { moveCameraToLocation(it.latLng) }
    }

    override fun moveCameraToLocation(latLng: LatLng) {
        mapboxMap?.let {
            currentCameraAnimation = it.easeTo(
                createCameraOptions(latLng),
                createAnimationOptions(1.seconds)
            )
        }
    }

    /**
     * Sets the default zoom and a flat pitch but no bearing, so the current bearing is kept.
     */
    private fun createCameraOptions(latLng: LatLng) =
        CameraOptions.Builder().apply {
            center(Point.fromLngLat(latLng.longitude, latLng.latitude))
            zoom(ZOOM_LEVEL_DEFAULT)
            pitch(0.0)
        }.build()

    override fun zoomIn() {
        scaleEaseBy(ZOOM_ACTION_DELTA)
    }

    override fun zoomOut() {
        scaleEaseBy(-ZOOM_ACTION_DELTA)
    }

    /**
     * The result is clamped to the 1.0–20.0 range. Example: zoom 19.8 plus 0.5 gives 20.3, which
     * becomes 20.0. This animation is not stored in currentCameraAnimation.
     */
    private fun scaleEaseBy(delta: Double) {
        mapboxMap?.cameraState?.let { cameraState ->
            val scale = (cameraState.zoom + delta).coerceIn(MIN_ZOOM_OUT, MAX_ZOOM_IN)
            mapboxMap?.let {
                it.easeTo(
                    CameraOptions.Builder().zoom(scale).build()
                )
            }
        }
    }
}

/**
 * Mapbox points take longitude before latitude.
 */
private fun LatLng.toPoint() =
    Point.fromLngLat(longitude, latitude)
