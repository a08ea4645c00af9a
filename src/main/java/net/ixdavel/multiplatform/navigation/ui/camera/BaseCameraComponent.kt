/*
 * Builds the navigation camera pipeline and exposes it through one object. Location, heading, tilt
 * and zoom providers, all fed by the navigation SDK, are combined into a
 * NavigationCameraUpdateProvider together with the caller's padding and update rate. A delegate
 * swaps in a detached provider while the navigation state reports the user off route. A
 * SchedulingCameraHandler is built around that delegate with a 250 ms duration. Tracking and
 * listener methods forward to that handler, while getCameraUpdate polls the combined provider
 * directly.
 */
package net.ixdavel.multiplatform.navigation.ui.camera

import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.heading.PredictionHeadingProvider
import net.ixdavel.multiplatform.navigation.ui.camera.location.PredictionCameraLocationProvider
import net.ixdavel.multiplatform.navigation.ui.camera.padding.PaddingProvider
import net.ixdavel.multiplatform.navigation.ui.camera.tilt.StatefulManeuverAwareTiltProvider
import net.ixdavel.multiplatform.navigation.ui.camera.zoom.GenericNavigationZoomProvider
import net.ixdavel.multiplatform.navigation.ui.camera.zoom.GenericNavigationZoomProvider.Companion.ZOOM_STEPS
import net.ixdavel.multiplatform.navigation.ui.camera.zoom.GenericNavigationZoomProvider.ZoomStep
import net.ixdavel.multiplatform.navigation.ui.camera.zoom.RoutingEventAwareZoomProvider

/** Default implementation of Camera component which uses [NavigationCameraHandler]. */
open class BaseCameraComponent(
    navigationSdk: NavigationSdk,
    paddingProvider: PaddingProvider,
    updateRate: Duration,
    zoomSteps: List<ZoomStep>,
) {
    /**
     * Wall-clock time from System.currentTimeMillis, handed to the location provider as its clock;
     * it can jump if the device time is changed.
     */
    private val timeProvider =
        object : TimeProvider {
            override val currentTimeMillis: Long
                get() = System.currentTimeMillis()
        }

    /**
     * The same 55 km/h speed goes to all four providers, and 300 m goes to tilt and zoom. Each is
     * a separate literal, so changing one leaves the others as they were. Zoom wraps a
     * GenericNavigationZoomProvider built from zoomSteps, and updateRate becomes updateDuration.
     */
    private val cameraUpdateProvider: CameraUpdateProvider =
        NavigationCameraUpdateProvider(
            cameraLocationProvider =
                PredictionCameraLocationProvider(
                    navigationSdk,
                    timeProvider,
                    Speed.fromKmh(55.0),
                ),
            headingProvider =
                PredictionHeadingProvider(
                    navigationSdk.onRoutePredictor,
                    navigationSdk.speedTracker,
                    Speed.fromKmh(55.0),
                ),
            tiltProvider =
                StatefulManeuverAwareTiltProvider(
                    navigationSdk,
                    Length.fromMeters(300.0),
                    Speed.fromKmh(55.0),
                ),
            zoomProvider =
                RoutingEventAwareZoomProvider(
                    GenericNavigationZoomProvider(zoomSteps),
                    navigationSdk,
                    Length.fromMeters(300.0),
                    Speed.fromKmh(55.0),
                ),
            paddingProvider = paddingProvider,
            updateDuration = updateRate,
        )

    /**
     * Must stay declared after cameraUpdateProvider: initializers run in order, so moving it up
     * would hand the delegate a null default provider. The delegate checks shouldShowUserOffRoute
     * on each request and uses the detached provider only when it is true, else
     * cameraUpdateProvider; paddingProvider is shared by both.
     */
    val navigationCameraHandler: NavigationCameraHandler =
        SchedulingCameraHandler(
            DetachAwareCameraUpdateProviderDelegate(
                navigationSdk,
                detachedCameraUpdateProvider =
                    DetachedCameraUpdateProvider(navigationSdk, paddingProvider),
                defaultCameraUpdateProvider = cameraUpdateProvider,
            ),
            Duration.fromMilliseconds(250),
        )

    companion object {
        // Fraction of screen height used as top padding by CameraComponent.
        const val PADDING_TOP_RATIO = 0.4f
        // Used by the shorter constructors and by CameraComponent.init when no rate is given.
        val DEFAULT_UPDATE_RATE = Duration.fromSeconds(2)
    }

    /**
     * Base constructor using the default [DEFAULT_UPDATE_RATE] and the [ZOOM_STEPS] default zoom
     * steps.
     */
    constructor(
        navigationSdk: NavigationSdk,
        paddingProvider: PaddingProvider,
        updateRate: Duration,
    ) : this(navigationSdk, paddingProvider, updateRate, ZOOM_STEPS)

    /** Base constructor using the default [ZOOM_STEPS] zoom levels. */
    constructor(
        navigationSdk: NavigationSdk,
        paddingProvider: PaddingProvider,
        zoomSteps: List<ZoomStep>,
    ) : this(navigationSdk, paddingProvider, DEFAULT_UPDATE_RATE, zoomSteps)

    /** Base constructor using the default [DEFAULT_UPDATE_RATE] and [ZOOM_STEPS] zoom levels. */
    constructor(
        navigationSdk: NavigationSdk,
        paddingProvider: PaddingProvider,
    ) : this(navigationSdk, paddingProvider, DEFAULT_UPDATE_RATE, ZOOM_STEPS)

    /** Returns the current camera update, or null if it could not be computed. */
    fun getCameraUpdate(): CameraUpdate? {
        // Goes straight to cameraUpdateProvider, so the result ignores the off-route switch and
        // the handler's scheduling; runCatching turns any thrown Throwable into null.
        return runCatching { cameraUpdateProvider.getCameraUpdate() }.getOrNull()
    }

    /** Defines whether the camera follows the user or not */
    val cameraTrackingActive: Boolean
        get() = navigationCameraHandler.cameraTrackingActive

    /**
     * Tracking state is held by the handler; cameraTrackingActive reads it back from there.
     */
    fun startCameraTracking() {
        navigationCameraHandler.startCameraTracking()
    }

    fun stopCameraTracking() {
        navigationCameraHandler.stopCameraTracking()
    }

    /**
     * Listener registration is kept by the handler, not this class; these methods only forward.
     */
    fun addCameraUpdateListener(cameraUpdateListener: NavigationCameraHandler.CameraUpdateListener) {
        navigationCameraHandler.addCameraUpdateListener(cameraUpdateListener)
    }

    fun removeCameraUpdateListener(
        cameraUpdateListener: NavigationCameraHandler.CameraUpdateListener,
    ) {
        navigationCameraHandler.removeCameraUpdateListener(cameraUpdateListener)
    }

    fun addCameraTrackingListener(
        cameraTrackingListener: NavigationCameraHandler.CameraTrackingListener,
    ) {
        navigationCameraHandler.addCameraTrackingListener(cameraTrackingListener)
    }

    fun removeCameraTrackingListener(
        cameraTrackingListener: NavigationCameraHandler.CameraTrackingListener,
    ) {
        navigationCameraHandler.removeCameraTrackingListener(cameraTrackingListener)
    }
}
