/*
 * Wires a BlitzerdeService built by Robolectric to real SDK instances. These are a warning SDK
 * over a RecordingBlitzerdeClient, a navigation SDK with test-double session and route providers,
 * and an AppConfigRepository over a RemoteConfigStub. A single onLocationUpdated call with a fix
 * at 52.37, 9.73 is then followed to three consumers. The warning SDK must hold the position with
 * its client CONNECTED, and the navigation SDK must get the same latitude. The config repository
 * must load the stub's config, which makes grpcUrl api.example:8443. waitFor runs the main looper
 * with a ten-second deadline for each of these.
 */
package com.ellavio.blitzerde.shared.service

import android.os.Looper
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.location.provider.LocationConverter
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedHeadingFilter
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedSpeedDependentHeadingFilter
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.config.MapStyles
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import net.ixdavel.blitzerde.config.RemoteConfigStub
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A fix of the location provider reaches BlitzerdeService, which loads the remote config
 * from it, connects the warning SDK to the backend with it and hands it to the navigation SDK.
 */
@RunWith(RobolectricTestRunner::class)
class BlitzerdeServiceLocationTest {

    /**
     * tearDown closes this stub. Its bffPort of 8443 is the port expected in the loaded grpcUrl.
     */
    private val configServer = RemoteConfigStub(bffPort = 8443).start()
    /**
     * Records what the warning SDK does with its connection; its connectionState is checked after
     * the fix arrives.
     */
    private val client = RecordingBlitzerdeClient()

    /**
     * Reports GPS as enabled. Listeners are ignored because the state never changes in this test.
     */
    private val gps = object : GpsStateProvider {
        override var enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
    }

    /**
     * No route is requested in this test; either call would fail it with
     * UnsupportedOperationException.
     */
    private val routeProvider = object : RouteProvider {
        override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = throw UnsupportedOperationException()
        override suspend fun requestRouteData(
            origin: net.ixdavel.multiplatform.core.model.LatLng,
            destination: net.ixdavel.multiplatform.core.model.LatLng,
            vehicleConfig: VehicleConfig,
        ): RouteData =
            throw UnsupportedOperationException()
    }

    /**
     * Acknowledges every session stop at once, without a backend.
     */
    private val sessionClient = object : SessionClient {
        override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
            callback?.onSuccess()
        }
    }

    @After
    fun tearDown() = configServer.close()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    @Test
    fun locationUpdateReachesConfigBackendAndNavigation() {
        // The warning SDK is created and given a session before the service receives it, so it is
        // ready when the fix comes in.
        val blitzerdeSdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps).apply { init("session-1") }
        val navigationSdk = AndroidNavigationSdk(
            sessionClient,
            routeProvider,
            StaticUpdateRateProvider(Duration.fromMilliseconds(100)),
            locationRepository = PassthroughLocationRepository(),
        )
        // The default config and the two-second remote config timeout match
        // AppConfigRepositoryTest, so the same grpcUrl result is expected here.
        val appConfigRepository = AppConfigRepository(
            defaultConfig = RemoteConfig(
                grpcUrl = "api.example:443",
                appMapStyles = MapStyles("app-light", "app-dark", "app-testing-light", "app-testing-dark"),
                carMapStyles = MapStyles("car-light", "car-dark", "car-testing-light", "car-testing-dark"),
            ),
            betaUrlProvider = { null },
            remoteConfigComponent = RemoteConfigComponent(configServer.url, 2.seconds, "de.lordetor.plus", 681),
        )
        // get() without create() skips onCreate. The instances assigned in apply are the ones the
        // service works with.
        val service = Robolectric.buildService(BlitzerdeService::class.java).get().apply {
            this.blitzerdeSdk = blitzerdeSdk
            this.navigationSdk = navigationSdk
            this.appConfigRepository = appConfigRepository
            this.locationConverter = LocationConverter(WeightedHeadingFilter(), WeightedSpeedDependentHeadingFilter())
        }

        // The same position is later compared with what each SDK holds.
        val position = LatLng(52.3700, 9.7300)
        service.onLocationUpdated(
            Location(latLng = position, heading = 90.0, speed = Speed.fromKmh(50.0), accuracy = Length.fromMeters(5.0))
        )

        // The location is awaited first; the connection state is checked only afterwards, once the
        // fix has reached the SDK.
        waitFor("the warning SDK") { blitzerdeSdk.location != null }
        assertEquals(BlitzerdeClient.ConnectionState.CONNECTED, client.connectionState)
        assertEquals(position, blitzerdeSdk.location!!.latLng)
        waitFor("the navigation SDK") { navigationSdk.location != null }
        // The navigation SDK holds its own LatLng type, so only the latitude is compared, with a
        // 1e-9 tolerance.
        assertEquals(position.latitude, navigationSdk.location!!.latLng.latitude, 1e-9)
        // Checked last, because the remote config loads on its own and may finish after both SDKs
        // have the fix.
        waitFor("the remote config") { appConfigRepository.initialized }
        assertEquals("api.example:8443", appConfigRepository.appConfig.value.grpcUrl)
    }
}
