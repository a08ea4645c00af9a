/*
 * Tests the search history that HistoryModule builds over RoomHistoryStorage and an
 * AndroidNavigationSdk whose session client and route provider are test doubles. The route
 * provider returns the fixed TestRoutes route for every request, so starting navigation to its
 * destination gives a known entry. A second repository, over a new RoomHistoryStorage on the same
 * application context, must read that entry back. waitFor drives the Robolectric main looper until
 * its condition holds, because SDK and storage results arrive asynchronously. The second test uses
 * an in-memory storage to check that a history loaded on an unconfined scope is in state right
 * after construction.
 */
package com.ellavio.blitzerde.shared.feature.history

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.di.HistoryModule
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.TestRoutes
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Search history: a started navigation records its destination in the Room database (through
 * HistoryDao_Impl), a new repository reads it back, and removing it deletes the row.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationHistoryTest {

    /**
     * One route object serves the route provider and the assertions, so the expected destination
     * is exactly what navigation is started with.
     */
    private val route = TestRoutes.route()

    private val sdk = AndroidNavigationSdk(
        object : SessionClient {
            // Reports success at once, so stopping a session never waits on a backend.
            override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
                callback?.onSuccess()
            }
        },
        object : RouteProvider {
            override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = route

            // These tests do not need route data, and any call fails the test with
            // UnsupportedOperationException.
            override suspend fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData =
                throw UnsupportedOperationException()
        },
        StaticUpdateRateProvider(Duration.fromMilliseconds(100)),
        locationRepository = PassthroughLocationRepository(),
    )

    /**
     * Every call builds a new repository over a new storage, so the reload check cannot be
     * satisfied from the first repository's memory.
     */
    private fun newRepository() = HistoryModule().provideHistoryRepository(
        RoomHistoryStorage(ApplicationProvider.getApplicationContext()),
        sdk,
    )

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    @Test
    fun storesTheDestinationOfAStartedNavigation() {
        val repository = newRepository()
        // A fix built by TestRoutes, with heading 0 and the current time, goes in first and is
        // awaited. This way the SDK has a location before navigation starts.
        sdk.updateLocation(TestRoutes.location(TestRoutes.north(50.0), heading = 0.0, timestamp = Time.currentTimeMs))
        waitFor("the first location") { sdk.location != null }

        sdk.startNavigation(route.destination)
        waitFor("the history entry") { repository.history.isNotEmpty() }

        // single() also fails if the destination was recorded more than once.
        val entry = repository.history.single()
        assertEquals(route.destination.id, entry.id)
        assertEquals("Rathaus", entry.label)
        assertEquals(TestRoutes.DESTINATION, entry.latLng)

        // The entry is in the database, not only in memory: a new repository loads it.
        val reloaded = newRepository()
        waitFor("the reload") { reloaded.history.isNotEmpty() }
        assertEquals(entry, reloaded.history.single())

        // The removal goes through the reloaded repository. The last check then loads from yet
        // another storage, so the row must be gone from the database and not only from memory.
        reloaded.remove(entry)
        waitFor("the removal") { reloaded.history.isEmpty() }
        assertEquals(emptySet<Any>(), runBlocking { RoomHistoryStorage(ApplicationProvider.getApplicationContext()).load() })
    }

    @Test
    fun aHistoryLoadedAtOnceIsKept() {
        // load returns at once. Dispatchers.Unconfined runs launched work in the caller up to its
        // first suspension, so state can be checked right after construction without waiting.
        val storage = object : HistoryStorage {
            override suspend fun load() = setOf(route.destination)
            override suspend fun store(routable: Routable) = Unit
            override suspend fun remove(routable: Routable) = Unit
        }
        val repository = NavigationAwareHistoryRepository(storage, sdk, CoroutineScope(Dispatchers.Unconfined))
        assertEquals(setOf(route.destination), repository.state.value)
    }
}
