/*
 * Runs the search sheet's view model end to end against a backend started in the test. The test
 * builds a real gRPC client, the SDK and the navigation SDK around one channel manager, points the
 * client at the backend's target, and feeds locations until the model reports a connection.
 * Queries then go through the model, and each check polls its state while advancing Robolectric's
 * main looper, because answers arrive on other threads. Teardown releases the model, the SDK, the
 * channels and then the backend.
 */
package com.ellavio.blitzerde.screens.content.map.search

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.di.HistoryModule
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Place search: the search sheet's model asks the backend stand-in (through the app's gRPC
 * client) and shows its places, the nearest first with its distance; while the client is not
 * connected the sheet shows the offline content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class SearchBottomSheetViewModelTest {

    /**
     * Started when the class is constructed, so each test gets its own backend, and close() in
     * tearDown stops it.
     */
    private val backend = BlitzerdeBffStub().start()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The client and InfoProvider get this same object, so both see the same identity and flags.
     */
    private val grpcConfig = object : GrpcConfig {
        override val applicationId = "de.lordetor.plus"
        override val versionCode = 681
        override val versionName = "4.6.58"
        override val firstAppStart = false
        override val appKey = "YOUR_APP_KEY"
        override val appInBackground = false
        override val debugSettingsEnabled = false
        override val carSessionActive = false
        override val locale: Locale = Locale.GERMANY
    }

    /**
     * GPS is always reported on, and registering a listener does nothing, so no GPS change ever
     * reaches the SDK.
     */
    private val gps = object : GpsStateProvider {
        override val enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
    }

    /**
     * The client and the idle tracker share this manager, and it is shut down in tearDown after
     * the SDK stops.
     */
    private val channelManager = ChannelManager(BackwardsCompatibleSSLSocketFactoryProvider(LocalCertSSLSocketFactoryProvider(context)))
    private val client = GrpcBlitzerdeClient(
        context = context,
        grpcConfig = grpcConfig,
        channelManager = channelManager,
        filterProvider = object : FilterProvider {
            // Every warning passes and the filter map is empty, so warning filtering plays no part
            // in these tests.
            override fun isEnabled(warning: Warning) = true
            override fun getFilter() = emptyMap<String, Boolean>()
        },
        preferenceProvider = PreferenceProvider(context),
        infoProvider = InfoProvider(context, grpcConfig),
        idleConnectionTracker = IdleConnectionTracker(channelManager),
        warningProvider = { emptyList() },
    )
    private val sdk: BlitzerdeSdk

    /**
     * Kotlin initialises members in declaration order, so this runs after the client exists and
     * before navigationSdk and model. PreferenceDelegate is pointed at this context's preferences
     * before the SDK is created.
     */
    init {
        PreferenceDelegate.init(context, PreferenceManager.getDefaultSharedPreferences(context))
        sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps)
        // Points the client at the local backend. connectNearTheMainStation then waits until the
        // model reports the link.
        client.reconnect(backend.target)
    }

    /**
     * The same client fills both of the first two parameters.
     */
    private val navigationSdk = AndroidNavigationSdk(
        client,
        client,
        StaticUpdateRateProvider(Duration.fromMilliseconds(500)),
        locationRepository = PassthroughLocationRepository(),
    )

    /**
     * Built last, so every collaborator above already exists. The client serves as the
     * autocomplete source and, through IsConnectedUseCase, as the connection state.
     */
    private val model = SearchBottomSheetViewModel(
        autocompleteSearch = client,
        blitzerdeSdk = sdk,
        historyRepository = HistoryModule().provideHistoryRepository(RoomHistoryStorage(context), navigationSdk),
        distanceConverter = RoundedDistanceConverter(),
        isConnectedUseCase = IsConnectedUseCase(client),
    )

    @After
    fun tearDown() {
        // The model goes first, before the SDK, channels and backend it talks through are torn
        // down.
        model.onCleared()
        sdk.stop()
        channelManager.shutdown()
        backend.close()
    }

    /**
     * Polls until condition holds. Between checks it moves the main looper's clock on by 100 ms so
     * the model's delayed work runs, then sleeps 20 ms of real time for the gRPC threads. After 60
     * s of real time it fails and prints the model's current state.
     */
    private fun awaitThat(what: String, condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out waiting for $what: ${model.state.value}" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The SDK connects the client on its first location, near Hannover's main station. */
    private fun connectNearTheMainStation() {
        sdk.init("session-1")
        val here = Location(latLng = LatLng(52.3700, 9.7300), heading = 0.0, speed = Speed.fromKmh(30.0), accuracy = Length.fromMeters(5.0))
        awaitThat("the connection") {
            // The location is sent again on every poll, not once, until the model's state shows
            // the connection.
            sdk.updateLocation(here)
            model.state.value.connected
        }
    }

    @Test
    fun showsThePlacesTheBackendFinds() {
        // Before any connection, the content is the offline one.
        assertEquals(UiState.Content.Offline, model.state.value.content)

        connectNearTheMainStation()

        model.onQueryChanged("Hauptbahnhof")
        // Loading turning false marks the end of the search. The cast below fails the test if the
        // content is not Results.
        awaitThat("the results") { !model.state.value.loading }

        val results = model.state.value.content as UiState.Content.Results
        val entries = results.entries.map { it as UiState.Entry.SearchEntry }
        // The order is checked too: the nearest place comes first.
        assertEquals(listOf("Hauptbahnhof", "Hauptbahnhof Berlin"), entries.map { it.title })
        // Compared within 1e-6 degrees.
        assertEquals(52.3767, entries.first().routable.latLng.latitude, 1e-6)
        assertNotNull(entries.first().distance)
    }

    /** Clearing the field while a search runs shows the history again, not that search's places. */
    @Test
    fun clearingTheQueryDropsTheRunningSearch() {
        connectNearTheMainStation()

        model.onQueryChanged("Hauptbahnhof")
        // The query is cleared right away, before the looper has run, so the first search is still
        // pending.
        model.onQueryChanged(null)
        // This fixed wait covers 2 s of looper clock and about 1 s of real sleep, giving a late
        // result from the dropped search time to arrive and show up in the state.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }

        assertEquals(null, model.state.value.query)
        assertEquals(UiState.Content.NavigationExplanation, model.state.value.content)
    }
}
