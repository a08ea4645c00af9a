/*
 * Keeps the car map's camera in step with navigation camera updates. Once the map is ready, it
 * registers as a listener on the camera component and snaps the camera to the component's current
 * update. Each later update is adjusted by preference and given a zoom built from camera mode,
 * road class and the user's zoom setting. It is also padded from the map's edge insets, then eased
 * when a previous update is stored or flown when none is. lastCameraUpdate is the shared state
 * behind that choice. Manual moves skip the adjustments and use a fixed zoom, bearing and tilt.
 */
package com.ellavio.blitzerde.androidauto.core.map.camera

import android.graphics.Rect

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.OnVisibleAreaChangedListener
import com.ellavio.blitzerde.androidauto.screen.settings.CameraZoomSelection
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.camera.CameraComponent
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.map.camera.adjustByPreference
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceSelection
import com.ellavio.blitzerde.shared.toGMDuration
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.toLocation

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import net.ixdavel.blitzerde.model.Location
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler

@Singleton
class AndroidAutoCameraController @Inject constructor(
    private val navigationSdk: NavigationSdk,
    @Named("AndroidAutoCameraComponent") private val cameraComponent: CameraComponent
) : CameraController, CarMapLifecycleObserver,
    NavigationCameraHandler.CameraUpdateListener, OnVisibleAreaChangedListener {

    /**
     * Read from the SDK on every access; when it is null, the current-location fly and move calls
     * do nothing.
     */
    private val location: Location?
        get() = navigationSdk.location?.toLocation()
    /**
     * Set only between onCarMapReady and onCarMapDestroyed; every camera call uses a safe call, so
     * updates arriving without a map are dropped, although lastCameraUpdate is still written.
     */
    private var carMap: CarMap? = null
    val cameraUpdate: CameraUpdate? get() = cameraComponent.getCameraUpdate()
    /**
     * A non-null value makes the next tracking update ease; null makes it fly.
     */
    private var lastCameraUpdate: CameraUpdate? = null
    /**
     * Falls back to 0 without a map or visible area, which leaves the tracking top padding equal
     * to the top inset.
     */
    private val visibleAreaHeight get() = carMap?.visibleArea?.height() ?: 0
    private val currentEdgeInsets get() = carMap?.edgeInsets
    override val cameraTrackingEnabled get() = cameraComponent.cameraTrackingActive

    override fun onCarMapReady(carMap: CarMap) {
        this.carMap = carMap
        cameraComponent.addCameraUpdateListener(this)
        // setCamera stores lastCameraUpdate, so the first listener update after this eases rather
        // than flies.
        setCameraToCurrentLocation()
    }

    override fun onCarMapDestroyed() {
        // Unregisters before dropping the map so no further updates target it.
        cameraComponent.removeCameraUpdateListener(this)
        carMap = null
    }

    override fun enableCameraTracking() {
        if (!cameraTrackingEnabled) {
            cameraComponent.startCameraTracking()
        }
        // The listener is added even when tracking was already active.
        cameraComponent.addCameraUpdateListener(this)
    }

    override fun disableCameraTracking() {
        if (cameraTrackingEnabled) {
            cameraComponent.stopCameraTracking()
            // Cleared only when tracking was running, so the first update after re-enabling flies
            // to the target.
            lastCameraUpdate = null
        }
        cameraComponent.removeCameraUpdateListener(this)
    }

    /**
     * Re-applies the current tracking update so padding is recomputed for the new visible area. It
     * is applied with a one-second duration and stays dismissible.
     */
    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        // Without active tracking a visible-area change leaves the camera where it is.
        if (cameraComponent.cameraTrackingActive) {
            cameraComponent.getCameraUpdate()
                ?.copy(
                    dismissible = true,
                    duration = 1.toDuration(DurationUnit.SECONDS).toGMDuration()
                )
                ?.also(::onCameraUpdateReady)
        }
    }

    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        val previousUpdate = lastCameraUpdate
        // Zoom is computed from the incoming update's zoom, so any zoom set by adjustByPreference
        // is overwritten.
        val newCameraUpdate = cameraUpdate.adjustByPreference().copy(
            zoom = getCameraZoom(cameraUpdate.zoom),
            padding = getCameraPadding()
        )
        if (previousUpdate != null) {
            carMap?.easeCameraTo(newCameraUpdate)
        } else {
            carMap?.flyCameraTo(newCameraUpdate)
        }
        // Stores the adjusted update, which both selects easing next time and is what the
        // visible-area path starts from.
        lastCameraUpdate = newCameraUpdate
    }

    fun setCameraToCurrentLocation() {
        cameraUpdate?.let(::setCamera)
    }

    /**
     * Applies the same adjustments as tracking but moves the camera with setCameraTo instead of
     * easing or flying.
     */
    fun setCamera(cameraUpdate: CameraUpdate) {
        val newUpdate = cameraUpdate.adjustByPreference().copy(
            zoom = getCameraZoom(cameraUpdate.zoom),
            padding = getCameraPadding()
        )
        carMap?.setCameraTo(newUpdate)
        lastCameraUpdate = newUpdate
    }

    /**
     * Example: a visible height of 400 and a top inset of 20 give top 20 + 160 = 180 outside 2D
     * north; a bottom inset of 10 becomes 26 in 3D and 42 in 2D. Without edge insets, a default
     * Padding is returned.
     */
    private fun getCameraPadding(): CameraUpdate.Padding {
        return currentEdgeInsets
            ?.let { edgeInsets ->
                if (getCameraMode() == CameraModeSelection.MODE_2D_NORTH) {
                    CameraUpdate.Padding(
                        top = edgeInsets.top,
                        left = edgeInsets.left,
                        bottom = edgeInsets.bottom,
                        right = edgeInsets.right
                    )
                } else {
                    // Shift the camera target towards the lower part of the visible area
                    CameraUpdate.Padding(
                        top = (edgeInsets.top + visibleAreaHeight * NAVIGATION_PADDING_TOP_PERCENT).roundToInt(),
                        left = edgeInsets.left,
                        bottom = (edgeInsets.bottom + if (getCameraMode() == CameraModeSelection.MODE_3D) 16f else 32f).roundToInt(),
                        right = edgeInsets.right
                    )
                }
            } ?: CameraUpdate.Padding()
    }

    private fun getCameraMode(): CameraModeSelection {
        val value = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
        // Matches the stored int against each enum constant's value.
        val selections: Array<out PreferenceSelection>? = CameraModeSelection::class.java.enumConstants
        // Unknown stored values fall back to the first entry
        return (selections?.firstOrNull { it.value == value } ?: selections?.first()) as CameraModeSelection
    }

    /**
     * Example: zoom null, MODE_2D (-1), motorway (-1.5) and FAR (-1) give 15 - 1 - 1.5 - 1 = 11.5.
     */
    private fun getCameraZoom(zoom: Double?): Double {
        return (zoom ?: ZOOM_LEVEL_DEFAULT) +
                getZoomOffsetForCameraMode(getCameraMode()) +
                getZoomOffsetForRoadClass() +
                getZoomOffsetByPreferences()
    }

    private fun getZoomOffsetForCameraMode(cameraMode: CameraModeSelection): Int {
        return when (cameraMode) {
            CameraModeSelection.MODE_3D -> 0
            CameraModeSelection.MODE_2D_NORTH -> ZOOM_OFFSET_2D_NORTH
            CameraModeSelection.MODE_2D -> ZOOM_OFFSET_2D
        }
    }

    /**
     * Any missing link in the navigation state chain yields UNKNOWN and an offset of 0; larger
     * roads zoom further out.
     */
    private fun getZoomOffsetForRoadClass(): Double {
        val roadClass = navigationSdk.navigationState
            ?.routeProgress
            ?.currentWaypoint
            ?.roadClass
            ?: RoadClass.UNKNOWN
        return when (roadClass) {
            RoadClass.MOTORWAY -> -1.5
            RoadClass.TRUNK, RoadClass.MOTORWAY_LINK -> -1.0
            RoadClass.TRUNK_LINK -> -0.5
            else -> 0.0
        }
    }

    private fun getZoomOffsetByPreferences(): Double {
        val value = PreferenceDelegate.getInt(
            com.ellavio.blitzerde.androidauto.R.string.key_settings_android_auto_zoom_modifier
        )
        val selections: Array<out PreferenceSelection>? = CameraZoomSelection::class.java.enumConstants
        // Unknown stored values fall back to the first entry
        val zoomSelection = (selections?.firstOrNull { it.value == value } ?: selections?.first()) as CameraZoomSelection
        return when (zoomSelection) {
            CameraZoomSelection.VERY_CLOSE -> 1.0
            CameraZoomSelection.CLOSE -> 0.5
            CameraZoomSelection.DEFAULT -> 0.0
            CameraZoomSelection.FAR -> -1.0
            CameraZoomSelection.VERY_FAR -> -2.0
        }
    }

    /**
     * Uses the raw location with bearing and tilt 0 and no preference, padding or zoom offsets;
     * lastCameraUpdate is left unchanged.
     */
    override fun flyCameraToCurrentLocation() {
        location?.let {
            CameraUpdate(
                latLng = it.latLng.toGMLatLng(),
                zoom = ZOOM_LEVEL_DEFAULT,
                bearing = 0.0,
                tilt = 0.0,
                duration = 1.toDuration(DurationUnit.SECONDS).toGMDuration(),
            )
        }?.also { cameraUpdate ->
            carMap?.flyCameraTo(cameraUpdate)
        }
    }

    override fun moveCameraToCurrentLocation() {
        location?.let { moveCameraToLocation(it.latLng) }
    }

    /**
     * Records the eased update as lastCameraUpdate, so a following tracking update eases from here
     * instead of flying.
     */
    override fun moveCameraToLocation(latLng: net.ixdavel.blitzerde.model.LatLng) {
        latLng.let {
            CameraUpdate(
                latLng = it.toGMLatLng(),
                zoom = ZOOM_LEVEL_DEFAULT,
                bearing = 0.0,
                tilt = 0.0,
                duration = 1.toDuration(DurationUnit.SECONDS).toGMDuration(),
            )
        }.also { cameraUpdate ->
            carMap?.easeCameraTo(cameraUpdate)
            lastCameraUpdate = cameraUpdate
        }
    }

    private companion object {
        const val ZOOM_LEVEL_DEFAULT = 15.0
        const val ZOOM_OFFSET_2D = -1
        /**
         * Evaluates to -2, so 2D north sits one zoom step further out than 2D.
         */
        const val ZOOM_OFFSET_2D_NORTH = ZOOM_OFFSET_2D * 2
        /**
         * Fraction of the visible height added to the top inset when the mode is not 2D north.
         */
        const val NAVIGATION_PADDING_TOP_PERCENT = 0.4f
    }
}
