/*
 * Connects the real gRPC client, warning SDK and navigation SDK to a local backend, then drives
 * SearchScreen through a TestScreenManager. The screen gets its view model through the
 * application's generated component, so the test application returns an object that implements
 * SearchScreenEntryPoint, and the test fills it in before the screen is created. One client serves
 * as the warning SDK's client, as both the session client and the route provider of the navigation
 * SDK, and as the search view model's backend. The test waits for a connected client, types a
 * query, clicks the first result and waits until NavigationManagerHandler sends a trip that is no
 * longer loading. tearDown stops the SDK first, then the channels, then the backend.
 */
package com.ellavio.blitzerde.androidauto.screen.search

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.car.app.OnDoneCallback
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.testing.navigation.TestNavigationManager
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler
import com.ellavio.blitzerde.di.HistoryModule
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.location.provider.RouteLocationProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.TestRoutes
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import net.ixdavel.multiplatform.core.model.LatLng as NavLatLng

/**
 * Search in the car: the car's search screen asks the backend stand-in (through the
 * app's gRPC client) for what the driver types, and the picked place starts the navigation whose
 * trip the car host then shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SearchScreenTest.EntryPointApplication::class, instrumentedPackages = ["net.ixdavel.blitzerde"])
class SearchScreenTest {

    /** The app's entry points as the car screens look them up; here only the search screen's. */
    class EntryPointApplication : Application(), GeneratedComponentManager<Any> {
        /**
         * Assigned inside the test; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var entryPoints: Any
        override fun generatedComponent(): Any = entryPoints
    }

    /**
     * Started as a field, so it is listening before the client is pointed at it in init.
     */
    private val backend = BlitzerdeBffStub().start()
    private val app = ApplicationProvider.getApplicationContext<EntryPointApplication>()
    private val context: Context = app

    /**
     * Fixed client configuration: foreground, not a first start, a car session active and the
     * German locale.
     */
    private val grpcConfig = object : GrpcConfig {
        override val applicationId = "de.lordetor.plus"
        override val versionCode = 681
        override val versionName = "4.6.58"
        override val firstAppStart = false
        override val appKey = "YOUR_APP_KEY"
        override val appInBackground = false
        override val debugSettingsEnabled = false
        override val carSessionActive = true
        override val locale: Locale = Locale.GERMANY
    }

    /**
     * The client and its idle tracker share this one channel manager, which tearDown shuts down.
     */
    private val channelManager = ChannelManager(BackwardsCompatibleSSLSocketFactoryProvider(LocalCertSSLSocketFactoryProvider(context)))
    private val client = GrpcBlitzerdeClient(
        context = context,
        grpcConfig = grpcConfig,
        channelManager = channelManager,
        filterProvider = object : FilterProvider {
            // Every warning passes the filter, and the filter map is empty.
            override fun isEnabled(warning: Warning) = true
            override fun getFilter() = emptyMap<String, Boolean>()
        },
        preferenceProvider = PreferenceProvider(context),
        infoProvider = InfoProvider(context, grpcConfig),
        idleConnectionTracker = IdleConnectionTracker(channelManager),
        warningProvider = { emptyList() },
    )
    private val sdk: BlitzerdeSdk

    init {
        // Preferences are set up here, after the client is built but before the SDK is created and
        // the client connects.
        PreferenceDelegate.init(context, PreferenceManager.getDefaultSharedPreferences(context))
        sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, object : GpsStateProvider {
            override val enabled = true
            override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
            override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        })
        // Points the client at the backend's target; the connection completes asynchronously, and
        // the test waits for it.
        client.reconnect(backend.target)
    }

    /**
     * The client is passed twice, so it serves as both the session client and the route provider.
     */
    private val navigationSdk = AndroidNavigationSdk(
        client,
        client,
        StaticUpdateRateProvider(Duration.fromMilliseconds(500)),
        locationRepository = PassthroughLocationRepository(),
    )

    /**
     * Resumed so that screens pushed on this context are active.
     */
    private val carContext = TestCarContext.createCarContext(app).apply {
        lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun tearDown() {
        // The SDK stops before the channels it uses are shut down, and the backend closes last.
        sdk.stop()
        channelManager.shutdown()
        backend.close()
    }

    @Test
    fun pickedPlaceStartsTheNavigationAndTheCarShowsTheTrip() {
        // Set before SearchScreen is constructed, because the screen looks up this entry point
        // through the application.
        app.entryPoints = object : GeneratedComponent, SearchScreen.SearchScreenEntryPoint {
            override val searchViewModel = SearchViewModel(
                sdk,
                HistoryModule().provideHistoryRepository(RoomHistoryStorage(context), navigationSdk),
                client,
            )
        }
        val navigationManager = carContext.getCarService(TestNavigationManager::class.java)
        // Registered before navigation starts, so both the start and the trip reach the test
        // navigation manager.
        NavigationManagerHandler(navigationSdk, MultiSourceLocationProvider(mapOf("gps" to RouteLocationProvider()), "gps"))
            .init(carContext)

        sdk.init("session-1")
        val here = Location(latLng = LatLng(52.3700, 9.7300), heading = 0.0, speed = Speed.fromKmh(30.0), accuracy = Length.fromMeters(5.0))
        // The navigation SDK gets the same point as the warning SDK, so a route can start from
        // there.
        navigationSdk.updateLocation(TestRoutes.location(NavLatLng(52.3700, 9.7300), heading = 0.0, timestamp = Time.currentTimeMs))
        // Sends the location again on every poll until the client reports CONNECTED.
        awaitThat("the connection") {
            sdk.updateLocation(here)
            client.connectionState == BlitzerdeClient.ConnectionState.CONNECTED
        }

        val screenManager = carContext.getCarService(TestScreenManager::class.java)
        // what the session hands the search screen: back to the map, then navigate
        val search = SearchScreen(carContext) { routable ->
            screenManager.popToRoot()
            navigationSdk.startNavigation(routable)
        }
        screenManager.push(search)
        search.onSearchTextChanged("Hauptbahnhof")
        // Results arrive asynchronously from the backend, so the rows are polled until there are
        // some.
        awaitThat("the results") { rows(search).isNotEmpty() }
        // The backend answers this query with these two places in this order; the first one is
        // clicked.
        assertEquals(listOf("Hauptbahnhof", "Hauptbahnhof Berlin"), rows(search).map { it.title.toString() })

        rows(search).first().onClickDelegate!!.sendClick(Done)
        // Clicking pops to the root and starts navigation to the picked place; trips that are
        // still loading are skipped.
        awaitThat("the trip") { navigationManager.tripsSent.any { !it.isLoading } }

        assertEquals(1, navigationManager.navigationStartedCount)
        // The trip's only destination carries the name of the clicked row.
        assertEquals("Hauptbahnhof", navigationManager.tripsSent.last { !it.isLoading }.destinations.single().name.toString())
    }

    private fun rows(screen: SearchScreen) =
        (screen.onGetTemplate() as SearchTemplate).itemList?.items.orEmpty().map { it as Row }

    private fun awaitThat(what: String, condition: () -> Boolean) {
        // Waits up to 60 seconds; each round moves the main looper clock 100 ms so that timed work
        // there runs, then sleeps 20 ms for other threads.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private object Done : OnDoneCallback {
        override fun onSuccess(response: Bundleable?) = Unit
        override fun onFailure(response: Bundleable) = Unit
    }
}
