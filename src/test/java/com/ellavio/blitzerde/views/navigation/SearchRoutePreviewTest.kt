/*
 * Works on two levels. Three tests start the main activity with MapLibre's native parts shadowed,
 * move a TestDriver to the start, and wait for the backend to record a connect. They then work the
 * UI through view clicks and Compose semantics actions. The other two build NavigationViewModel
 * directly on an AndroidNavigationSdk whose route provider returns a given route, and check its
 * state changes. Waits go through await, which re-checks a condition in 100 ms steps of
 * main-looper time, while idle advances the looper by a fixed amount so posted UI work and timers
 * run.
 */
package com.ellavio.blitzerde.views.navigation

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.composeNodes
import com.ellavio.blitzerde.shared.texts
import com.ellavio.blitzerde.shared.viewShowing
import com.ellavio.blitzerde.shared.TestDriver
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.MapLibreStandIn
import com.ellavio.blitzerde.views.ShadowCircleLayer
import com.ellavio.blitzerde.views.ShadowFillLayer
import com.ellavio.blitzerde.views.ShadowGeoJsonSource
import com.ellavio.blitzerde.views.ShadowLayer
import com.ellavio.blitzerde.views.ShadowLineLayer
import com.ellavio.blitzerde.views.ShadowMapRenderer
import com.ellavio.blitzerde.views.ShadowNativeMapView
import com.ellavio.blitzerde.views.ShadowSource
import com.ellavio.blitzerde.views.ShadowSymbolLayer
import java.time.Duration
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapView
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.LineString
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ellavio.blitzerde.shared.startMainActivity
import com.ellavio.blitzerde.shared.StandInBackend
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.feature.search.GeoCoder
import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider
import com.maxkeppeler.sheets.info.InfoSheet
import kotlinx.coroutines.CompletableDeferred
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.TestRoutes
import net.ixdavel.multiplatform.navigation.location.PassthroughLocationRepository
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Place search and navigation on the phone, through the running app: the map's search button
 * opens the search sheet, the typed query shows the places the backend stand-in finds, and the
 * picked place shows its route preview on the map (the backend's route from the driver's
 * position); started, the navigation ends there with the arrival screen for its 5 s.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-port-xxhdpi",
    instrumentedPackages = ["org.maplibre.android", "net.ixdavel.blitzerde"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
    ],
)
class SearchRoutePreviewTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    // held here: PreferenceDelegate keeps the preferences weakly
    private val preferences = usePreferencesOf(app)
    private val backend = StandInBackend()

    @After
    fun tearDown() {
        backend.close()
    }

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Checks are 100 ms of main-looper time apart; the time limit is left to awaitOnMainLooper.
     */
    private fun await(condition: () -> Boolean) = awaitOnMainLooper(Duration.ofMillis(100), condition)

    /**
     * Searches the view tree depth first for the first view of the given type, and returns null if
     * there is none.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /**
     * Rounds to five decimals, so 9.738499 becomes 9.7385, letting route points be compared with
     * exact literals.
     */
    private fun round5(value: Double) = Math.round(value * 1e5) / 1e5

    @Test
    fun searchShowsTheBackendsPlacesAndThePickedOneItsRoutePreview() {
        val main = startMainActivity(app).get()

        // The driver is at the west end of the stand-in's roads (fixes through the app's location
        // path) and the SDK has connected to the backend.
        val here = LatLng(52.37, 9.70)
        val driver = TestDriver(app, here)
        // Sends a fix at the start point; the next line waits until the SDK's connect reaches the
        // backend.
        driver.driveTo(0)
        await { backend.bff.connects.isNotEmpty() }

        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(main.findViewById<View>(R.id.searchToggle).performClick())
        // One second lets the bottom sheet open before its fragment is looked up.
        idle(1000)
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<SearchBottomSheetWrapper>().single()
        // The sheet's content is in the dialog's own window, not the activity's, so it is searched
        // from there.
        val sheetView = sheet.requireDialog().window!!.decorView

        pickNeuesRathaus(sheetView)
        assertFalse(sheet.isAdded)

        // The preview names the place, and the route's line from the driver to it is on the map.
        assertEquals("Neues Rathaus", main.findViewById<TextView>(R.id.destination).text.toString())
        // The MapView is found by type in the activity's view tree, and checkNotNull fails if it
        // is missing.
        val map = checkNotNull(main.window.decorView.find(MapView::class.java))
        var line: Set<Pair<Double, Double>> = emptySet()
        // getMapAsync may call back later, so line is set inside the callback and the condition
        // re-reads it each round until the route source has data.
        await {
            map.getMapAsync { mapLibre ->
                val source = mapLibre.style?.getSourceAs<GeoJsonSource>("route-source")
                // Reads the source's GeoJSON back through MapLibreStandIn, takes every
                // LineString's points and rounds them, so the start and the destination can be
                // looked up in a set.
                line = source?.let { MapLibreStandIn.sourceData(it) }?.features?.features().orEmpty()
                    .flatMap { (it.geometry() as LineString).coordinates() }
                    .map { round5(it.latitude()) to round5(it.longitude()) }
                    .toSet()
            }
            line.isNotEmpty()
        }
        // The driver's coordinates already have at most five decimals, so they match a rounded
        // point without being rounded here.
        assertTrue(line.toString(), (here.latitude to here.longitude) in line && (52.3677 to 9.7385) in line)

        // Started, the navigation ends at the place: the screen says so for 5 s, then the map returns.
        assertTrue(main.findViewById<View>(R.id.startNavigation).performClick())
        // The navigation started from the preview runs in the navigation SDK of the service
        // reached through the driver.
        val sdk = driver.service.navigationSdk
        await { sdk.navigationState?.initialized == true }
        val arrived = Location(latLng = LatLng(52.3677, 9.7385), heading = 180.0, speed = Speed.fromKmh(30.0), accuracy = Length.fromMeters(5.0))
        // Resends the arrival fix each round and idles 500 ms, until the navigation state is
        // cleared.
        await {
            driver.service.onLocationUpdated(arrived)
            idle(500)
            sdk.navigationState == null
        }
        // A further 500 ms lets the arrival screen come up after the state has cleared.
        idle(500)
        val info = main.findViewById<View>(R.id.navigationInfo)
        assertTrue(info.isShown)
        assertEquals(app.getString(R.string.navigation_destination_reached), info.findViewById<TextView>(R.id.maneuverDistance).text.toString())
        // After 5 s more the arrival screen must be gone.
        idle(5000)
        assertFalse(info.isShown)
    }

    /** With the search sheet open when the screen is rebuilt (a rotation, say), the place picked in the search sheet opened again shows its preview. */
    @Test
    fun searchSheetOpenWhenTheScreenIsRebuiltStillPicksAPlace() {
        val controller = startMainActivity(app)
        TestDriver(app, LatLng(52.37, 9.70)).driveTo(0)
        await { backend.bff.connects.isNotEmpty() }
        assertTrue(controller.get().findViewById<View>(R.id.searchToggle).performClick())
        idle(1000)
        // recreate rebuilds the activity while the sheet is open, and get returns the new
        // instance, which every later lookup uses.
        val main = controller.recreate().get()
        idle(1000)

        assertTrue(main.findViewById<View>(R.id.searchToggle).performClick())
        idle(1000)
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<SearchBottomSheetWrapper>().first()
        val sheetView = sheet.requireDialog().window!!.decorView
        pickNeuesRathaus(sheetView)

        assertFalse(sheet.isAdded)
        assertEquals("Neues Rathaus", main.findViewById<TextView>(R.id.destination).text.toString())
    }

    /** Tapping the speed during a navigation asks to end it; "no" keeps the navigation and the map view. */
    @Test
    fun speedTapDuringNavigationAnsweredNoKeepsTheNavigation() {
        val main = startMainActivity(app).get()
        val driver = TestDriver(app, LatLng(52.37, 9.70))
        driver.driveTo(0)
        await { backend.bff.connects.isNotEmpty() }
        val sdk = driver.service.navigationSdk
        // Starts the navigation directly on the SDK, without going through a preview.
        sdk.startNavigation(RoutableFactory.create(net.ixdavel.multiplatform.core.model.LatLng(52.3677, 9.7385), "Neues Rathaus"))
        await { sdk.navigationState?.initialized == true }
        idle(1000)

        assertTrue(main.findViewById<View>(R.id.speed).performClick())
        idle(1000)
        // Among all InfoSheet dialogs exactly one must show the end-navigation title, and its
        // window is then searched for the no button.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<InfoSheet>().map { it.requireDialog().window!!.decorView }
            .single { it.viewShowing(app.getString(R.string.end_navigation_dialog_title)) != null }
        checkNotNull(sheet.viewShowing(app.getString(R.string.no))).performClick()
        idle(1000)

        // the navigation goes on, and the main view stays the map (0), not the classic view
        assertTrue(sdk.navigationState != null)
        // The default of 0 means an unset key also counts as the map view.
        assertEquals(0, preferences.getInt(app.getString(R.string.key_settings_main_view_selection), 0))
    }

    /**
     * Calls onSuccess at once for every stop request.
     */
    private val sessionClient = object : SessionClient {
        override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
            callback?.onSuccess()
        }
    }

    /**
     * Every route request returns the given route, and a request for route data throws. Locations
     * pass straight through, and the update rate is fixed at 100 ms.
     */
    private fun navigationSdk(route: Route) = AndroidNavigationSdk(
        sessionClient,
        object : RouteProvider {
            override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = route
            override suspend fun requestRouteData(
                origin: net.ixdavel.multiplatform.core.model.LatLng,
                destination: net.ixdavel.multiplatform.core.model.LatLng,
                vehicleConfig: VehicleConfig,
            ): RouteData = throw UnsupportedOperationException()
        },
        StaticUpdateRateProvider(net.ixdavel.multiplatform.core.units.Duration.fromMilliseconds(100)),
        locationRepository = PassthroughLocationRepository(),
    )

    /** The phone's navigation view model on the SDKs, with the preview route from [previewRoute]. */
    private fun navigationViewModel(navigationSdk: AndroidNavigationSdk, previewRoute: suspend () -> Route): NavigationViewModel {
        // GPS is reported as on, and listeners are ignored.
        val gps = object : GpsStateProvider {
            override val enabled = true
            override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
            override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        }
        // A separate SDK instance with its own recording client, initialised before the view model
        // receives it.
        val blitzerdeSdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", RecordingBlitzerdeClient(), gps).apply { init("session-1") }
        return NavigationViewModel(
            app,
            blitzerdeSdk,
            navigationSdk,
            object : PreviewRouteProvider {
                // Suspends inside previewRoute, so a test can hold the route back with a
                // CompletableDeferred.
                override suspend fun requestRoute(destination: Routable): Route = previewRoute()
            },
            object : GeoCoder {
                // Reverse geocoding always succeeds with no results.
                override suspend fun reverseGeoCode(latLng: LatLng): Result<List<SearchResult>> = Result.success(emptyList())
            },
            AudioStateRepository(app),
        )
    }

    /** Back while the preview's route still loads leaves the map; the route arriving later does not bring the preview back. */
    @Test
    fun backWhileThePreviewRouteLoadsStaysOnTheMap() {
        // This route is only completed after back has been pressed, so the preview is still
        // loading when back arrives.
        val route = CompletableDeferred<Route>()
        val viewModel = navigationViewModel(navigationSdk(TestRoutes.route())) { route.await() }

        viewModel.onSearchResultSelected(TestRoutes.route().destination)
        // The view model enters the preview state at once, before its route exists.
        assertTrue(viewModel.state.value is NavigationViewModel.UiState.Preview)
        // true means the view model handled back itself.
        assertTrue(viewModel.onNavigationBackPressed())
        route.complete(TestRoutes.route())
        // The late route gets 500 ms to arrive, after which the state must still be Default.
        idle(500)

        assertTrue(viewModel.state.value is NavigationViewModel.UiState.Default)
    }

    /** A new destination picked during a navigation stops it and shows the new destination's preview. */
    @Test
    fun newDestinationDuringNavigationShowsItsPreview() {
        val route = TestRoutes.route()
        val navigationSdk = navigationSdk(route)
        val viewModel = navigationViewModel(navigationSdk) { route }
        // A fix 50 m north with heading 0, stamped with the current time, gives the SDK a location
        // before navigation starts; the next line waits until the SDK holds it.
        navigationSdk.updateLocation(TestRoutes.location(TestRoutes.north(50.0), heading = 0.0, timestamp = Time.currentTimeMs))
        await { navigationSdk.location != null }
        navigationSdk.startNavigation(route.destination)
        await { viewModel.state.value is NavigationViewModel.UiState.Navigation }

        val other = RoutableFactory.create(TestRoutes.north(100.0), "Bahnhof")
        // onNewDestinationSelected is the call made during a navigation, unlike
        // onSearchResultSelected in the test before.
        viewModel.onNewDestinationSelected(other)
        idle(1000)

        assertEquals(null, navigationSdk.navigationState)
        // The safe cast yields null for any state other than Preview, so a wrong state fails the
        // equality.
        assertEquals(other, (viewModel.state.value as? NavigationViewModel.UiState.Preview)?.destination)
    }

    /** Types "Rathaus" into the open search sheet's field and taps the place "Neues Rathaus" in its results. */
    private fun pickNeuesRathaus(sheetView: View) {
        // The text field is the only node with a SetText action, and single fails on zero or
        // several.
        val field = sheetView.composeNodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
        // SetText's action returns true when the field accepted the text.
        assertTrue(checkNotNull(field.config[SemanticsActions.SetText].action).invoke(AnnotatedString("Rathaus")))
        // Waits until the results show the place, since the search answers asynchronously.
        await { "Neues Rathaus" in sheetView.texts() }
        // Takes the clickable node that carries the text, not just a label showing it.
        val place = sheetView.composeNodes().single { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Neues Rathaus" } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        checkNotNull(place.config[SemanticsActions.OnClick].action).invoke()
        // One second for the sheet to close and the preview to start.
        idle(1000)
    }
}
