/*
 * Drives BlitzerdeSdk with the real GrpcBlitzerdeClient against a local BlitzerdeBffStub. The gRPC
 * URL comes from a RemoteConfigStub that is given the BFF stub's port. The init block runs in a
 * fixed order: preferences, the SDK, a blocking remote-config fetch, a client reconnect to the
 * fetched URL, then sdk.init. Tests feed GPS fixes with drive and wait with awaitThat. Both
 * advance the main looper and also sleep in real time, because the network threads run on the wall
 * clock. tearDown stops the SDK first and the servers last.
 */
package net.ixdavel.blitzerde

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.blitzerde.v1.BlitzerdeBffStub
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.config.MapStyles
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import net.ixdavel.blitzerde.config.RemoteConfigStub
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SDK with the app's gRPC client, pointed by the remote config at the backend stand-in (TLS,
 * api.example), driving through the stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["net.ixdavel.blitzerde"])
class BlitzerdeSdkBackendTest {

    /**
     * The BFF stub's port is handed to the remote-config stub, so the fetched grpcUrl points at
     * this backend.
     */
    private val backend = BlitzerdeBffStub().start()
    private val remoteConfig = RemoteConfigStub(bffPort = backend.port).start()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Fixed app identity: foreground, not a first start, no car session, German locale.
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

    /** Every warning type the backend knows is switched on, except tunnel entries. */
    private val filterProvider = object : FilterProvider {
        // isEnabled drops tunnel entries locally. getFilter sends the backend a map from every
        // real feature name to its enabled flag, skipping UNRECOGNIZED and FEATURE_UNSPECIFIED.
        override fun isEnabled(warning: Warning) = warning.type != Warning.Type.TunnelEntry
        // For example, TunnelEntry maps to false and every other listed feature maps to true.
        override fun getFilter() = Blitzerde.FilterOptions.Features.values()
            .filter { it != Blitzerde.FilterOptions.Features.UNRECOGNIZED && it != Blitzerde.FilterOptions.Features.FEATURE_UNSPECIFIED }
            .associate { it.name to (it != Blitzerde.FilterOptions.Features.TunnelEntry) }
    }

    /**
     * GPS is always enabled, and listeners are never stored because the state never changes.
     */
    private val gps = object : GpsStateProvider {
        override val enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) {}
    }

    /**
     * A single ChannelManager is shared by the client and its IdleConnectionTracker, and tearDown
     * shuts it down.
     */
    private val channelManager = ChannelManager(BackwardsCompatibleSSLSocketFactoryProvider(LocalCertSSLSocketFactoryProvider(context)))
    /**
     * This is lateinit because the client's warningProvider lambda reads it. Property initializers
     * run before the init block, so that lambda must not be invoked before sdk is assigned there.
     */
    private lateinit var sdk: BlitzerdeSdk
    private val client = GrpcBlitzerdeClient(
        context = context,
        grpcConfig = grpcConfig,
        channelManager = channelManager,
        filterProvider = filterProvider,
        preferenceProvider = PreferenceProvider(context),
        infoProvider = InfoProvider(context, grpcConfig),
        idleConnectionTracker = IdleConnectionTracker(channelManager),
        warningProvider = { sdk.warningRepository.data },
    )

    init {
        // Preferences must be initialized before the SDK and the client use them.
        PreferenceDelegate.init(context, PreferenceManager.getDefaultSharedPreferences(context))
        sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps)
        // As the app does on its first location: the remote config names the backend.
        val defaults = MapStyles("light", "dark", "testing-light", "testing-dark")
        // runBlocking holds the constructor until the remote config has been fetched for the given
        // position. The default RemoteConfig passed in names a different host.
        val config = runBlocking {
            RemoteConfigComponent(remoteConfig.url, 2.seconds, "de.lordetor.plus", 681)
                .getRemoteConfig(RemoteConfig("unused.example:443", defaults, defaults), LatLng(52.3700, 9.7000))
        }
        // The client connects to the fetched URL before sdk.init starts the session.
        client.reconnect(config.grpcUrl)
        sdk.init("session-1")
    }

    @After
    fun tearDown() {
        // Teardown stops the SDK, then closes the gRPC channels, and only then shuts down the
        // servers they talk to.
        sdk.stop()
        channelManager.shutdown()
        remoteConfig.close()
        backend.close()
    }

    /**
     * One fix with 5 m accuracy, then one second of main-looper time and 50 ms of real time for
     * the network threads.
     */
    private fun drive(latLng: LatLng, kmh: Double = 50.0, heading: Double = 90.0) {
        sdk.updateLocation(Location(latLng = latLng, heading = heading, speed = Speed.fromKmh(kmh), accuracy = Length.fromMeters(5.0)))
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        Thread.sleep(50)
    }

    /** Lets the network and the main looper run until the condition holds. */
    private fun awaitThat(condition: () -> Boolean) {
        // Waits up to 60 s of wall time. On timeout, the failure message reports the backend's
        // connect and update counts and the client's connection state.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (!condition()) {
            check(System.nanoTime() < deadline) { "Condition not met in time: connects=${backend.connects.size} updates=${backend.updates.size} connected=${client.connected}" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Drives at [latLng] until the backend has answered the SDK with warnings. */
    private fun connectAt(latLng: LatLng, heading: Double = 90.0) {
        // Every poll round sends another fix at the same place, so the SDK keeps talking to the
        // backend until warnings arrive.
        drive(latLng, heading = heading)
        awaitThat {
            drive(latLng, heading = heading)
            sdk.warningRepository.data.isNotEmpty()
        }
    }

    @Test
    fun receivesTheWarningsNearTheTrail() {
        connectAt(LatLng(52.3700, 9.7100))

        // single() also fails if the SDK connected more than once.
        assertEquals("instance-1", backend.connects.single().appInfo.instanceId)
        // Near Hannover, without the tunnel the filter leaves out; not the camera in Berlin.
        assertEquals(
            setOf("w-fixed-westring", "w-mobile-nordallee", "w-section-westring", "w-roadworks-torplatz"),
            sdk.warningRepository.data.map { it.id }.toSet(),
        )
        // The fixed camera's speed limit and label come through from the backend data.
        val camera = sdk.warningRepository.getWarningById("w-fixed-westring")!!
        assertEquals(50.0, (camera.type as Warning.Type.FixedSpeedCamera).speed!!.inKmh, 1e-6)
        assertEquals("Westring", camera.label)
    }

    @Test
    fun updatesGoOnAfterTheBackendEndsTheStream() {
        val start = LatLng(52.3700, 9.7100)
        connectAt(start)

        // The backend ends its update streams, and the test then expects the update count to rise
        // past the snapshot. That only happens if the client sends updates again afterwards.
        backend.endUpdateStreams()
        drive(start)
        // The snapshot is taken after one more fix, so only updates that come later count.
        val sent = backend.updates.size
        awaitThat {
            drive(start)
            backend.updates.size > sent
        }
    }

    @Test
    fun answersTheConfirmationOfAPassedWarning() {
        val mobile = LatLng(52.3800, 9.7300)
        // Starts 1500 m west of the mobile camera, heading east. It then drives to 800, 700, 400,
        // 200 and 50 m short of the camera.
        connectAt(east(mobile, -1500.0))

        for (meters in listOf(800, 700, 400, 200, 50)) drive(east(mobile, -meters.toDouble()))
        awaitThat { sdk.confirmationRepository.confirmationRequest.value != null }
        assertEquals("w-mobile-nordallee", sdk.confirmationRepository.confirmationRequest.value?.warning?.id)

        // Answering SEEN must reach the backend as Status.Seen under this instance id.
        sdk.confirmWarning("w-mobile-nordallee", BlitzerdeClient.ConfirmationStatus.SEEN)
        awaitThat { backend.confirmations.isNotEmpty() }
        val confirmation = backend.confirmations.single()
        assertEquals(Blitzerde.ConfirmWarningRequest.Status.Seen, confirmation.status)
        assertEquals("instance-1", confirmation.instanceId)
    }

    @Test
    fun reportedWarningComesBackFromTheBackend() {
        val start = LatLng(52.3700, 9.7100)
        connectAt(start, heading = 0.0)
        // Moving north at 50 km/h for more than ten seconds makes reporting available.
        var position = start
        awaitThat {
            position = LatLng(position.latitude + 0.000125, position.longitude)
            drive(position, heading = 0.0)
            sdk.reportAvailabilityState == AvailabilityState.AVAILABLE
        }

        // Reports at the SDK's last fix, so the reported latitude must match the last driven
        // position.
        sdk.reportWarning(sdk.location!!, Warning.Type.MobileSpeedCamera(Speed.fromKmh(50.0)))
        awaitThat { backend.reports.isNotEmpty() }
        val reported = backend.reports.single()
        assertEquals(position.latitude, reported.mobileSpeedCamera.location.lat, 1e-9)
        // 50 km/h is sent as 50 / 3.6 ≈ 13.89 m/s.
        assertEquals(50.0 / 3.6, reported.mobileSpeedCamera.maxSpeed.metersPerSecond, 1e-9)

        // Keeps driving so that later updates bring the reported warning back from the backend
        // into the repository.
        awaitThat {
            drive(position, heading = 0.0)
            sdk.warningRepository.getWarningById(reported.id) != null
        }
        assertTrue(sdk.warningRepository.getWarningById(reported.id)!!.type is Warning.Type.MobileSpeedCamera)
    }
}
