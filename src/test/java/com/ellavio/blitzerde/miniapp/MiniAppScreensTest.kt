/*
 * Builds a GrpcBlitzerdeClient and a BlitzerdeSdk connected to a BlitzerdeBffStub backend, then
 * feeds the SDK locations on a line west of the camera, heading east. The SDK's warnings reach
 * MiniAppContainerViewModel, whose view type the tests wait for. The confirmation test also
 * composes the Confirmation screen, clicks its first button and reads the answer the backend
 * received. The backend answers on its own threads, so checks poll in real time while also running
 * main-looper tasks.
 */
package com.ellavio.blitzerde.miniapp

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel.State.ViewType
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.Confirmation
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferencesFilterProvider
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.location.state.AndroidGpsStateProvider
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.composeNodes
import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screens of the mini app overlay (the service and its windows come in with MainActivity):
 * the SDK and its gRPC client wired as BlitzerdeSdkModule wires them, connected to the backend
 * stand-in, which sends the mobile camera on the Nordallee (52.38, 9.73, facing east, asks for a
 * confirmation once passed). The driver's fixes go to the SDK as BlitzerdeService hands them on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["net.ixdavel.blitzerde"])
class MiniAppScreensTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own started backend,
     * closed in tearDown.
     */
    private val backend = BlitzerdeBffStub().start()
    private val context: Application = ApplicationProvider.getApplicationContext()
    // The driver has mobile cameras switched on; the client asks the backend for them by this filter.
    private val preferences = usePreferencesOf(context).apply {
        edit().putBoolean(context.getString(R.string.key_settings_warnings_mobile_speed_camera), true).commit()
    }

    /**
     * Fixed app identity and state, handed both to the client and to its InfoProvider.
     */
    private val grpcConfig = object : GrpcConfig {
        override val applicationId = "de.lordetor.plus"
        override val versionCode = 681
        override val versionName = "4.6.58"
        override val firstAppStart = false
        override val appKey = "YOUR_APP_KEY"
        override val appInBackground = true
        override val debugSettingsEnabled = false
        override val carSessionActive = false
        override val locale: Locale = Locale.GERMANY
    }
    /**
     * The client and its IdleConnectionTracker share this one ChannelManager.
     */
    private val channelManager = ChannelManager(BackwardsCompatibleSSLSocketFactoryProvider(LocalCertSSLSocketFactoryProvider(context)))
    /**
     * lateinit because the client's warningProvider lambda reads sdk while sdk is built from the
     * client. The lambda reads it only when it is called, after init has assigned it.
     */
    private lateinit var sdk: BlitzerdeSdk
    private val client = GrpcBlitzerdeClient(
        context = context,
        grpcConfig = grpcConfig,
        channelManager = channelManager,
        filterProvider = PreferencesFilterProvider(),
        preferenceProvider = PreferenceProvider(context),
        infoProvider = InfoProvider(context, grpcConfig),
        idleConnectionTracker = IdleConnectionTracker(channelManager),
        warningProvider = { sdk.warningRepository.data },
    ).apply { reconnect(backend.target) }

    /**
     * Property initializers and this init block run in the order they are declared, so client
     * already exists and is reconnected here.
     */
    init {
        // The SDK is initialized with a session id before any location is sent to it.
        sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, AndroidGpsStateProvider(context)).apply { init("session-1") }
    }

    private val camera = LatLng(52.38, 9.73)

    @After
    fun tearDown() {
        // The client disconnects before the backend closes.
        client.disconnect()
        backend.close()
    }

    /**
     * Advances the main looper's clock by [seconds] and runs every task due by then. idle(0) runs
     * only the tasks that are already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** One fix [meters] west of the camera, heading east at 50 km/h, then a second passes. */
    private fun driveTo(meters: Int) {
        // A negative distance east means a point west of the camera. driveTo(800) puts the fix 800
        // m west of it, with heading 90, facing the camera.
        sdk.updateLocation(Location(latLng = east(camera, -meters.toDouble()), heading = 90.0, speed = Speed.fromKmh(50.0), accuracy = Length.fromMeters(5.0)))
        idle(1)
    }

    /** Waits (real time, the backend answers on its own threads) until [condition] holds. */
    private fun awaitThat(what: String, condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        while (!condition()) {
            // The failure message includes how many updates the backend received, which tells a
            // missing request apart from a missing answer.
            check(System.nanoTime() < deadline) { "Timed out waiting for $what (backend: ${backend.updates.size} updates)" }
            Thread.sleep(50)
            // idle(0) lets callbacks posted to the main looper run without moving its clock.
            idle(0)
        }
    }

    /** Waits 3 km before the camera until the backend has sent it. */
    private fun approachCamera() = awaitThat("the camera from the backend") {
        // Each poll round sends another fix at 3000 m, so the SDK keeps receiving locations until
        // the backend's warning arrives.
        driveTo(3000)
        sdk.warningRepository.data.any { it.id == CAMERA }
    }

    /**
     * Collects the click actions of the composition's semantics nodes and skips nodes without
     * OnClick. The tests rely on the order in which composeNodes returns them.
     */
    private fun clickables(view: View): List<() -> Boolean> =
        view.composeNodes().mapNotNull { node -> node.config.getOrElseNullable(SemanticsActions.OnClick) { null }?.action }

    @Test
    fun warningNearTheDriverSwitchesToTheWarningScreen() {
        // The container is created before the approach, so its state follows the SDK from the
        // first fix.
        val container = MiniAppContainerViewModel(context, sdk, client)
        approachCamera()
        // At 3 km the camera is already known, and the view is still free drive.
        assertEquals(ViewType.FREE_DRIVE, container.state.value.viewType)

        driveTo(800)
        // The fix 800 m before the camera must switch the container to the warning view.
        awaitThat("the warning screen") { container.state.value.viewType == ViewType.WARNING }
    }

    @Test
    fun confirmationAnsweredOnItsScreenReachesTheBackend() {
        val container = MiniAppContainerViewModel(context, sdk, client)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val confirmation = ConfirmationViewModel(sdk)
        // The Confirmation composable is shown on its own in a plain activity, backed by a
        // ConfirmationViewModel on the same SDK.
        activity.setContent { Confirmation(model = confirmation) }
        approachCamera()
        // The fixes close in on the camera, and one second of looper time passes after each of
        // them.
        for (meters in listOf(800, 700, 400, 200, 50)) driveTo(meters)
        // Three more seconds on the looper clock after the last fix, before waiting for the
        // confirmation view.
        idle(3)
        awaitThat("the confirmation screen") { container.state.value.viewType == ViewType.CONFIRMATION }

        // The tick (seen) comes first, the cross (not seen) second.
        awaitThat("the confirmation buttons") { clickables(activity.window.decorView).size == 2 }
        clickables(activity.window.decorView).first().invoke()

        awaitThat("the answer at the backend") { backend.confirmations.isNotEmpty() }
        // single() also fails if the backend received more than one confirmation.
        assertEquals(CAMERA to Blitzerde.ConfirmWarningRequest.Status.Seen, backend.confirmations.single().let { it.warningId to it.status })
    }

    private companion object {
        /**
         * The id of the camera the backend sends, used both to wait for the warning and to check
         * the answer.
         */
        const val CAMERA = "w-mobile-nordallee"
    }
}
