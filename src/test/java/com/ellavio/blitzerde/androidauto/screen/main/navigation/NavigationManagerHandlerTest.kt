/*
 * Runs the navigation SDK against a fixed test route with fakes: the session client always
 * succeeds, the route provider returns the same route for any request, and locations pass straight
 * through the repository. NavigationManagerHandler links this SDK to the test navigation manager
 * of a TestCarContext and to a MultiSourceLocationProvider with "gps" and "simulator" sources. The
 * first test feeds a location, starts navigation and waits for a trip that is no longer loading.
 * It then drives the host's auto drive and stop callbacks. The second test builds one maneuver and
 * checks only the car maneuver type NavigationInfoCreator gives it.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.app.Application
import android.os.Looper
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Trip
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.navigation.TestNavigationManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.location.provider.RouteLocationProvider
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.TestRoutes
import net.ixdavel.multiplatform.navigation.TestRoutes.location
import net.ixdavel.multiplatform.navigation.TestRoutes.north
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.ixdavel.multiplatform.navigation.model.Maneuver as NavigationManeuver

/**
 * Car navigation: a started navigation is announced to the car host and its trip (the
 * destination and the next maneuver) is sent there; the host's stop ends the navigation, and the
 * host's auto drive needs a route before it switches to the simulated location.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationManagerHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val carContext = TestCarContext.createCarContext(app)
    private val navigationManager = carContext.getCarService(TestNavigationManager::class.java)

    /**
     * The fake route provider returns this route for every request, so the trip's destination and
     * its single step come from it.
     */
    private val route = TestRoutes.route()
    private val sdk = AndroidNavigationSdk(
        object : SessionClient {
            override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
                // The stop completes at once, so ending a navigation needs no backend.
                callback?.onSuccess()
            }
        },
        object : RouteProvider {
            override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = route

            // Only route requests are served; a route data request fails with an exception.
            override suspend fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData =
                throw UnsupportedOperationException()
        },
        StaticUpdateRateProvider(Duration.fromMilliseconds(100)),
        locationRepository = PassthroughLocationRepository(),
    )
    /**
     * "gps" is the active source at the start; the handler switches to "simulator" when auto drive
     * is enabled and a route exists.
     */
    private val locationProvider = MultiSourceLocationProvider(
        mapOf("gps" to RouteLocationProvider(), "simulator" to RouteLocationProvider()),
        "gps",
    )

    @Test
    fun startedNavigationSendsItsTripToTheCarUntilTheHostStopsIt() {
        NavigationManagerHandler(sdk, locationProvider).init(carContext)

        // Auto drive is enabled before any navigation has started, and the active source must stay
        // "gps".
        navigationManager.navigationManagerCallback!!.onAutoDriveEnabled()
        assertEquals("gps", locationProvider.getActiveLocationProviderName())

        // The SDK gets a current position and the test waits until it holds one before navigation
        // is started from it.
        sdk.updateLocation(location(north(50.0), heading = 0.0, timestamp = Time.currentTimeMs))
        waitFor("the first location") { sdk.location != null }
        sdk.startNavigation(route.destination)
        // Trips marked as loading can be sent while the route is pending; only a trip that is not
        // loading carries the destination and steps.
        waitFor("a trip with the route") { navigationManager.tripsSent.any { !it.isLoading } }

        assertEquals(1, navigationManager.navigationStartedCount)
        val trip: Trip = navigationManager.tripsSent.last { !it.isLoading }
        assertEquals("Rathaus", trip.destinations.single().name.toString())
        assertEquals(Maneuver.TYPE_TURN_NORMAL_RIGHT, trip.steps.single().maneuver!!.type)

        // Now a route exists, and the same callback must switch the active source to the
        // simulator.
        navigationManager.navigationManagerCallback!!.onAutoDriveEnabled()
        assertEquals("simulator", locationProvider.getActiveLocationProviderName())

        navigationManager.navigationManagerCallback!!.onStopNavigation()
        // The stop takes effect asynchronously, so the test waits for the ended count before
        // checking that the SDK holds no navigation state.
        waitFor("the end of the navigation") { navigationManager.navigationEndedCount == 1 }
        assertNull(sdk.navigationState)
    }

    @Test
    fun aSlightTurnIsShownAsASlightTurnOnTheCarScreen() {
        val slightLeft = TurnInfo(TurnCommand.SLIGHTLEFT, turnCostMs = 0)
        // A maneuver at TestRoutes.TURN whose turn command is SLIGHTLEFT, 400 m and 40 s away.
        val maneuver = NavigationManeuver(
            Route.Waypoint(TestRoutes.TURN, slightLeft), 4, 4, slightLeft, null,
            Duration.fromSeconds(40), Length.fromMeters(400.0), Length.fromMeters(400.0), null, null,
        )

        val step = NavigationInfoCreator(carContext).createSmallManeuverStep(
            MainScreenViewModel.State.NavigationInfo.Navigating.ManeuverInfo(maneuver, maneuver.remainingDistance, slightLeft),
        )

        // A slight left must map to the slight-left type, not to a normal left turn.
        assertEquals(Maneuver.TYPE_TURN_SLIGHT_LEFT, step.maneuver!!.type)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Waits up to 10 seconds of wall time, idling the main looper every 10 ms so callbacks
        // posted there run while work on other threads finishes.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }
}
