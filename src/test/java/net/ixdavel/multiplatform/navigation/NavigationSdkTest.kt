/*
 * Drives AndroidNavigationSdk in two ways. The first test builds it with an in-memory route
 * provider and session client, a 100 ms static update rate and a passthrough location repository.
 * It then feeds locations along TestRoutes' route and waits, while running the main looper, for
 * the route, the German voice texts and the destination-reached event. The other two tests build
 * it with an HTTP base URL and check the error a static route request throws: a local server
 * answering 404, and a port where no connection is made.
 */
package net.ixdavel.multiplatform.navigation

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.TestRoutes.location
import net.ixdavel.multiplatform.navigation.TestRoutes.north
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.network.IOException
import net.ixdavel.multiplatform.navigation.network.MissingInternetConnectionException
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.NavigationVoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de.GermanLaneVoiceCommandStringGenerator
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * End to end through the navigation SDK: start a navigation, receive the route, follow the
 * driver's locations along it with voice instructions, and report the destination as reached.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationSdkTest {

    private val route = TestRoutes.route()
    /**
     * Filled from inside requestRoute, which may run off the test thread, hence the synchronized
     * add.
     */
    private val requests = mutableListOf<RouteProvider.RouteRequest>()

    private val routeProvider = object : RouteProvider {
        override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route {
            synchronized(requests) { requests += routeRequest }
            return route
        }

        override suspend fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData =
            throw UnsupportedOperationException()
    }

    /**
     * Reports success at once when a callback is given; a null callback is skipped.
     */
    private val sessionClient = object : SessionClient {
        override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
            callback?.onSuccess()
        }
    }

    /**
     * Polls every 10 ms for up to 10 s, running the main looper's queued tasks on each pass so
     * work the SDK posts there can finish. The condition is checked before the deadline, so a
     * condition met at the last moment still passes.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    @Test
    fun guidesToTheDestinationWithVoiceInstructions() {
        val sdk = AndroidNavigationSdk(
            sessionClient,
            routeProvider,
            StaticUpdateRateProvider(Duration.fromMilliseconds(100)),
            locationRepository = PassthroughLocationRepository(),
        )
        val spoken = mutableListOf<String>()
        // The dispatcher only records each text and never calls onDone; enabled is set to true
        // right after construction.
        NavigationVoiceInstructionHandler(sdk, GermanLaneVoiceCommandStringGenerator(), object : VoiceInstructionDispatcher {
            override fun dispatch(voiceInstructionContext: VoiceInstructionContext, voiceInstructionText: String, balance: Float, onDone: (String) -> Unit) {
                spoken += voiceInstructionText
            }
        }).enabled = true
        var result: NavigationResult? = null
        sdk.addOnDestinationReachedListener(object : NavigationEventHandler.OnDestinationReachedListener {
            override fun onDestinationReached(navigationResult: NavigationResult) {
                result = navigationResult
            }
        })

        // The test waits until the SDK holds this location before starting navigation.
        sdk.updateLocation(location(north(50.0), heading = 0.0, timestamp = Time.currentTimeMs))
        waitFor("the first location") { sdk.location != null }
        sdk.startNavigation(route.destination)
        waitFor("the route") { sdk.navigationState?.routeProgress != null }
        // The provider recorded the request, whose destination's routable position must equal the
        // route's destination.
        assertEquals(route.destination.latLng, requests.first().destination.routable.latLng)

        // 250 m (25 s) before the turn
        sdk.updateLocation(location(north(150.0), heading = 0.0, timestamp = Time.currentTimeMs))
        // Waits for the first spoken text; its wording is checked at the end.
        waitFor("the announcement of the turn") { spoken.isNotEmpty() }
        // just before the turn
        sdk.updateLocation(location(north(370.0), heading = 0.0, timestamp = Time.currentTimeMs))
        waitFor("the turn") { spoken.size > 1 }
        // 20 m before the destination
        sdk.updateLocation(location(north(400.0, 280.0), heading = 90.0, timestamp = Time.currentTimeMs))
        // Both the event and a third spoken text are awaited, since they may arrive in either
        // order.
        waitFor("the arrival") { result != null && spoken.size > 2 }

        // Exactly these three texts, in this order; any extra instruction fails the assert.
        assertEquals(
            listOf("biege in 250 Metern rechts ab", "biege jetzt rechts ab", "du hast dein Ziel, Rathaus erreicht"),
            spoken
        )
        assertEquals(route.destination, result!!.destination)
    }

    /** A route asked for through the SDK's HTTP client reaches the routing server, whose answer comes back (here: no route, 404). */
    @Test
    fun routeRequestReachesTheRoutingServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets status 404, with length -1 meaning no response body.
        server.createContext("/") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        server.start()
        val sdk = AndroidNavigationSdk(ApplicationProvider.getApplicationContext(), "key", "instance", "http://127.0.0.1:${server.address.port}/")

        // runCatching captures the error so the server is stopped before the assert runs.
        val error = runCatching {
            runBlocking { sdk.requestStaticRoute(location(north(50.0), heading = 0.0), route.destination, null, RouteOptions()) }
        }.exceptionOrNull()
        server.stop(0)

        // IOException here is the navigation network package's type, which carries the HTTP
        // statusCode.
        assertTrue(error.toString(), error is IOException && error.statusCode == 404)
    }

    /** A route asked for through the SDK's HTTP client when no connection can be made fails as a missing internet connection. */
    @Test
    fun routeRequestWithoutConnectionFailsAsMissingInternetConnection() {
        // Nothing is expected to accept connections on port 1 of the local host.
        val sdk = AndroidNavigationSdk(ApplicationProvider.getApplicationContext(), "key", "instance", "http://127.0.0.1:1/")

        val error = runCatching {
            runBlocking { sdk.requestStaticRoute(location(north(50.0), heading = 0.0), route.destination, null, RouteOptions()) }
        }.exceptionOrNull()

        assertTrue(error.toString(), error is MissingInternetConnectionException)
    }
}
