/*
 * The tests play the car host with TestCarContext from the car app testing library. startSession
 * moves the host and session lifecycles, and screens are then read from TestScreenManager and
 * rendered with onGetTemplate. awaitMain polls a condition while idling the main looper, so
 * asynchronous work such as the map style, widgets, backend connection and search results can
 * finish. Private fields of the session, SDK, client and map renderer are reached by name through
 * ReflectionHelpers, so renaming them breaks these tests. MapLibreStandIn is installed before the
 * service is created in every test that opens the map.
 */
package com.ellavio.blitzerde.androidauto

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import androidx.car.app.CarAppService
import androidx.car.app.CarContext
import androidx.car.app.FailureResponse
import androidx.car.app.HandshakeInfo
import androidx.car.app.ICarApp
import androidx.car.app.IOnDoneCallback
import androidx.car.app.OnDoneCallback
import androidx.car.app.Session
import androidx.car.app.SurfaceContainer
import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestAppManager
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.testing.navigation.TestNavigationManager
import androidx.car.app.versioning.CarAppApiLevels
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMap
import com.ellavio.blitzerde.androidauto.screen.main.MainScreen
import com.ellavio.blitzerde.androidauto.screen.permissions.PermissionsRequestScreen
import com.ellavio.blitzerde.androidauto.screen.search.SearchScreen
import com.ellavio.blitzerde.androidauto.screen.settings.LocationProviderSelection
import com.ellavio.blitzerde.shared.communication.grpc.BaseBlitzerdeClient
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.location.provider.RouteLocationProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.views.MapLibreStandIn
import com.ellavio.blitzerde.views.ShadowCircleLayer
import com.ellavio.blitzerde.views.ShadowEGLHolder
import com.ellavio.blitzerde.views.ShadowFillLayer
import com.ellavio.blitzerde.views.ShadowGeoJsonSource
import com.ellavio.blitzerde.views.ShadowLayer
import com.ellavio.blitzerde.views.ShadowLineLayer
import com.ellavio.blitzerde.views.ShadowMapRenderer
import com.ellavio.blitzerde.views.ShadowNativeMapView
import com.ellavio.blitzerde.views.ShadowSource
import com.ellavio.blitzerde.views.ShadowSymbolLayer
import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.TestRoutes
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers
import net.ixdavel.multiplatform.core.model.LatLng as NavLatLng

/**
 * The car host binds AndroidAutoService of the manifest (in the app's own
 * BlitzerdeApplication) and runs the session it creates. The session opens the main screen, whose
 * map is the host's surface callback and draws, on MapLibre's stand-in renderer, the map data and
 * the status bar and watermark widgets; a search the host sends leads to the trip shown on the car.
 * Without the location permission the session asks for it first. A host that is not on the
 * service's allow-list is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["org.maplibre.android"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class, ShadowEGLHolder::class,
    ],
)
class AndroidAutoSessionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Writes made through this object are what AndroidAutoLocationProviderSwitcher reacts to in
     * the location test.
     */
    private val preferences = usePreferencesOf(app)

    @Test
    fun sessionOpensTheMainScreenWithItsMapAndWidgets() {
        MapLibreStandIn.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The service is only created, not bound. The session comes straight from onCreateSession,
        // so no host handshake or allow-list check happens here.
        val service = Robolectric.buildService(AndroidAutoService::class.java).create().get()
        val carContext = carHost()

        startSession(service.onCreateSession(), carContext, Intent())
        // This runs the tasks the session posted while starting.
        shadowOf(Looper.getMainLooper()).idle()

        val mainScreen = carContext.getCarService(TestScreenManager::class.java).top as MainScreen
        val template = mainScreen.onGetTemplate() as NavigationTemplate
        // The navigation template carries the report action in its action strip and the PAN action
        // in its map action strip.
        assertTrue(template.actionStrip!!.actions.any { it.title.toString() == app.getString(R.string.report) })
        assertTrue(template.mapActionStrip!!.actions.contains(Action.PAN))
        // the session is ready: the shared warning service is started for the car
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.toString(), BlitzerdeService::class.java.name in services)

        // the host hands its surface to the map of the main screen
        val map = carContext.getCarService(TestAppManager::class.java).surfaceCallback as MapLibreCarMap
        assertSame(mainScreen.carMap, map)
        // The surface is 800 by 480 px at 160 dpi. The visible area then starts at x 100 and y 50,
        // which the widget offsets below build on.
        map.onSurfaceAvailable(SurfaceContainer(null, 800, 480, 160))
        map.onVisibleAreaChanged(Rect(100, 50, 700, 430))
        // The presence of route-fill-layer is taken as the sign that the style has been applied.
        awaitMain("the car map's style") { map.layers.contains("route-fill-layer") }

        assertTrue(map.layers.toString(), map.layers.contains("destination-layer"))
        awaitMain("the widgets") { widgets(map).size >= 2 }
        val status = widgets(map).single { it.id == "status_bar_widget" }.widgetPosition
        assertEquals(MapWidget.WidgetPosition.Horizontal.LEFT, status.horizontalAlignment)
        // The status bar's offset is the visible area's left edge plus a margin: 100 + 16 = 116.
        // The watermark's offset is the top edge plus a margin: 50 + 12 = 62.
        assertEquals(100f + 16f, status.offsetX)
        val watermark = widgets(map).single { it.id == "watermark_widget" }.widgetPosition
        assertEquals(MapWidget.WidgetPosition.Horizontal.RIGHT, watermark.horizontalAlignment)
        assertEquals(50f + 12f, watermark.offsetY)
    }

    @Test
    fun missingLocationPermissionIsAskedForAboveTheMainScreenBeforeTheSessionIsReady() {
        MapLibreStandIn.install(app)
        val carContext = carHost()
        // No location permission is granted in this test.
        startSession(Robolectric.buildService(AndroidAutoService::class.java).create().get().onCreateSession(), carContext, Intent())

        val screenManager = carContext.getCarService(TestScreenManager::class.java)
        val request = screenManager.top as PermissionsRequestScreen
        // The permission screen is pushed above MainScreen, which stays at the bottom of the
        // stack. The session count stays 0 because the session is not ready yet.
        assertTrue(screenManager.screenStack.last() is MainScreen)
        assertEquals(0, PreferenceDelegate.getInt(R.string.key_settings_car_session_count))

        (request.onGetTemplate() as MessageTemplate).actions
            .single { it.title.toString() == app.getString(R.string.grant_permissions) }
            .onClickDelegate!!.sendClick(Done)
        // TestCarContext records the last permission request, which gives access to the requested
        // permissions and the session's listener.
        val asked = carContext.lastPermissionRequestInfo!!
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.permissionsRequested)
        // The permission is granted before the listener is called, so the session finds it
        // granted. The empty list means nothing was rejected.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        asked.listener.onRequestPermissionsResult(asked.permissionsRequested, emptyList())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screenManager.top is MainScreen)
        // Once the session is ready, the stored session count becomes 1.
        assertEquals(1, PreferenceDelegate.getInt(R.string.key_settings_car_session_count))
    }

    @Test
    fun searchFromTheHostStartsTheNavigationWhoseTripTheCarShows() {
        // The backend stub is closed in finally, so a failed assertion does not leave it running
        // for the next test.
        val backend = BlitzerdeBffStub().start()
        try {
            MapLibreStandIn.install(app)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val session = Robolectric.buildService(AndroidAutoService::class.java).create().get().onCreateSession()
            // what the remote config and BlitzerdeService do for the session: the backend's address,
            // a backend session and the location
            val sdk = ReflectionHelpers.getField<BlitzerdeSdk>(session, "blitzerdeSdk")
            val client = ReflectionHelpers.getField<BlitzerdeClient>(sdk, "blitzerdeClient")
            (client as BaseBlitzerdeClient).reconnect(backend.target)
            sdk.init("session-1")
            ReflectionHelpers.getField<NavigationSdk>(session, "navigationSdk")
                .updateLocation(TestRoutes.location(NavLatLng(52.3700, 9.7300), heading = 0.0, timestamp = Time.currentTimeMs))
            val here = Location(latLng = LatLng(52.3700, 9.7300), heading = 0.0, speed = Speed.fromKmh(30.0), accuracy = Length.fromMeters(5.0))
            // The location is sent again on every poll until the client reports CONNECTED.
            awaitMain("the connection") {
                sdk.updateLocation(here)
                client.connectionState == BlitzerdeClient.ConnectionState.CONNECTED
            }

            val carContext = carHost()
            // An ACTION_NAVIGATE intent with a geo query makes the session open SearchScreen for
            // that query.
            startSession(session, carContext, Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=52.3838,9.7716(Zoo)")))
            val screenManager = carContext.getCarService(TestScreenManager::class.java)
            val search = screenManager.top as SearchScreen
            awaitMain("the results") { rows(search).isNotEmpty() }
            // The first result row is clicked as the driver would pick it.
            rows(search).first().onClickDelegate!!.sendClick(Done)

            val navigationManager = carContext.getCarService(TestNavigationManager::class.java)
            // tripsSent also holds loading trips, so the wait is for the first trip that is not
            // loading. Its destination name is checked below.
            awaitMain("the trip") { navigationManager.tripsSent.any { !it.isLoading } }
            assertTrue(screenManager.top is MainScreen)
            assertEquals(1, navigationManager.navigationStartedCount)
            assertEquals("Zoo Hannover", navigationManager.tripsSent.last { !it.isLoading }.destinations.single().name.toString())
        } finally {
            backend.close()
        }
    }

    /** A place name the host sends keeps its encoded plus and percent signs in the car's search. */
    @Test
    fun searchFromTheHostKeepsTheNamesEncodedSigns() {
        MapLibreStandIn.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val session = Robolectric.buildService(AndroidAutoService::class.java).create().get().onCreateSession()
        val carContext = carHost()
        // In the query, %2B decodes to a plus, + to a space and %25 to a percent sign, giving "A+O
        // 50% Rabatt".
        startSession(session, carContext, Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=A%2BO+50%25+Rabatt")))

        val search = carContext.getCarService(TestScreenManager::class.java).top as SearchScreen
        assertEquals("A+O 50% Rabatt", (search.onGetTemplate() as SearchTemplate).initialSearchText)
    }

    @Test
    fun hostOutsideTheAllowListIsRefused() {
        // This builds the installed package info of a host that is absent from the allow-list,
        // with its own uid.
        val host = PackageInfo().apply {
            packageName = HOST
            applicationInfo = ApplicationInfo().apply {
                packageName = HOST
                uid = HOST_UID
            }
            // signed once, with a key the allow-list does not name
            signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java).also {
                Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("0a0b0c0d")))
            }
        }
        shadowOf(app.packageManager).installPackage(host)
        // The uid is mapped to the host package and set as the calling uid, so the service
        // resolves the binder caller to HOST.
        shadowOf(app.packageManager).setPackagesForUid(HOST_UID, HOST)
        ShadowBinder.setCallingUid(HOST_UID)
        val service = Robolectric.buildService(AndroidAutoService::class.java).create().get()
        // onBind returns the binder for the car app interface. Wrapping it as ICarApp lets the
        // test call it as a host would.
        val carApp = ICarApp.Stub.asInterface(service.onBind(Intent(CarAppService.SERVICE_INTERFACE)))

        var failure: Bundleable? = null
        // The handshake must fail. onSuccess fails the test, and onFailure keeps the response for
        // the checks below.
        carApp.onHandshakeCompleted(
            Bundleable.create(HandshakeInfo(HOST, CarAppApiLevels.getLatest())),
            object : IOnDoneCallback.Stub() {
                override fun onSuccess(response: Bundleable?) = fail("host accepted")
                override fun onFailure(response: Bundleable) {
                    failure = response
                }
            },
        )

        // The failure response's stack trace carries the message that names the refused host.
        assertTrue((failure!!.get() as FailureResponse).stackTrace, (failure!!.get() as FailureResponse).stackTrace.contains("Unknown host '$HOST'"))
        // A refused host leaves the service without hostInfo.
        assertNull(service.hostInfo)
    }

    /** The stop action of the service's notification is a broadcast that only the app itself may send. */
    @Test
    fun stopServiceBroadcastIsTakenFromTheAppAlone() {
        Robolectric.buildService(AndroidAutoService::class.java).create()
        // Creating the service registers its stop receiver. Its flags must be
        // RECEIVER_NOT_EXPORTED.
        val stop = shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(AndroidAutoService.STOP_SERVICE) }
        assertEquals(listOf(Context.RECEIVER_NOT_EXPORTED), stop.map { it.flags })
    }

    /** The car location setting switched from car to combined during a session: the phone's source is back once the session ends. */
    @Test
    fun phoneLocationIsBackAfterASessionWhoseCarSourceWasSwitched() {
        // Three route providers are registered under their names, and gps is the active one at the
        // start.
        val locations = MultiSourceLocationProvider(listOf("gps", "car", "combined").associateWith { RouteLocationProvider() }, "gps")
        val session = AndroidAutoSessionState()
        // The switcher is not stored. Its effect in this test comes from listening to the session
        // state and the preferences.
        AndroidAutoLocationProviderSwitcher(locations, session)
        val key = app.getString(R.string.key_settings_android_auto_location_provider_value)
        // CAR is chosen before the session is ready. COMBINED is then chosen during the session,
        // and it takes effect after the looper is idled.
        preferences.edit().putInt(key, LocationProviderSelection.CAR.value).commit()
        session.onSessionReady()
        shadowOf(Looper.getMainLooper()).idle()
        preferences.edit().putInt(key, LocationProviderSelection.COMBINED.value).commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("combined", locations.getActiveLocationProviderName())

        // Ending the session gives the active source back to gps, whatever the car setting was
        // switched to.
        session.onSessionDestroyed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("gps", locations.getActiveLocationProviderName())
    }

    /** The car context of the test car host, at the API level its handshake sets. */
    private fun carHost() = TestCarContext.createCarContext(app).also {
        // No handshake happens with the test host, so the API level field is set directly.
        ReflectionHelpers.setField(it, "mCarAppApiLevel", CarAppApiLevels.getLatest())
    }

    /**
     * Runs the session as the host does: the host's lifecycle (the car context's, which the screen
     * manager follows and which the session passes on to its own) is created, the session's first
     * screen is pushed, then the host resumes. SessionController alone moves only the session's
     * own lifecycle, so its screens would never be created.
     */
    private fun startSession(session: Session, carContext: TestCarContext, intent: Intent) {
        val controller = SessionController(session, carContext, intent)
        // The order matters. The host lifecycle reaches CREATED before the session, so the screen
        // manager creates the first screen, and RESUMED comes only after that screen is pushed.
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.CREATED
        controller.moveToState(Lifecycle.State.CREATED)
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * A missing item list gives no rows, and each item is cast to Row.
     */
    private fun rows(screen: SearchScreen) =
        (screen.onGetTemplate() as SearchTemplate).itemList?.items.orEmpty().map { it as Row }

    /**
     * This callback ignores the outcome of simulated clicks.
     */
    private object Done : OnDoneCallback {
        override fun onSuccess(response: Bundleable?) = Unit
        override fun onFailure(response: Bundleable) = Unit
    }

    /**
     * The widgets are private to the map's renderer, so they are reached in two reflection steps.
     */
    private fun widgets(map: MapLibreCarMap): Set<MapWidget> =
        ReflectionHelpers.getField<Any>(map, "carMapRenderer").let { ReflectionHelpers.getField<Set<MapWidget>>(it, "widgets") }

    private fun awaitMain(what: String, condition: () -> Boolean) {
        // The deadline is 30 s of wall time. The condition is checked before each idle, so a
        // condition that already holds returns at once.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // Each round advances the looper clock by 100 ms and then sleeps 10 ms of real time,
            // which gives work off the main thread time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private companion object {
        const val HOST = "com.example.carhost"
        /**
         * HOST_UID is the uid under which the test host is installed and as which it calls the
         * service.
         */
        const val HOST_UID = 10_234
    }
}
