/*
 * Builds InfotainmentModule's playback validator and component with fakes: a
 * RecordingBlitzerdeClient feeds the warning SDK, an inner location provider collects the
 * component's location listeners, and NoCar reports no car connection and no car session. The
 * first test pushes one speed camera and moves the SDK to 300 m before it. It then hands the same
 * fix to the component twice, first to load activities and then to check their triggers, and reads
 * the playback-status report the backend received. The second test shows a manual playback
 * request, fires the notification's only action, and checks how the play receiver is registered.
 */
package com.ellavio.blitzerde.di

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.bindWhenFree
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import dagger.Lazy
import de.valsavik.infotainment.backend.DriveCastBackend
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler
import de.valsavik.infotainment.ui.player.InfotainmentPlayer
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.TestWarnings.pointWarning
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The component InfotainmentModule builds asks the playback validator InfotainmentModule
 * joins to the warning SDK; while the SDK has an active warning, the resource triggered at the same
 * location is not played and is reported to the backend as declined.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class DriveCastWarningTest {

    /** Listens where the module points the component (https://infotainment.valsavik.de, port 443). */
    private val backend = bindWhenFree { DriveCastBackend(listenPort = 443).start() }
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)
    private val client = RecordingBlitzerdeClient()
    /**
     * The SDK is created and given a session as soon as the test class is constructed.
     */
    private val sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, AlwaysOnGps).apply { init("session-1") }
    /**
     * The component fills this list through Locations; copy-on-write lets the test go through it
     * while it changes.
     */
    private val locationListeners = CopyOnWriteArrayList<LocationUpdateListener>()

    /** 300 m west of it lies the trigger "trg-dom" of the data file (300 m around 51.3397, 12.3731). */
    private val camera = LatLng(51.3399, 12.3760)

    @After
    fun tearDown() = backend.close()

    @Test
    fun activeWarningKeepsTriggeredResourceFromPlaying() {
        // DriveCast and its audio are switched on in the settings
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_enabled, true)
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_audio_enabled, true)
        val module = InfotainmentModule()
        // Reading the Lazy fails the test, so the decision has to come from the SDK's active
        // warning alone.
        val validator = module.provideExternalPlaybackValidator(
            context,
            Lazy { error("an active warning is decided before the app's own audio is asked") },
            sdk,
            AudioRecordingMonitor(context),
            IsVolumeTooLowForDriveCastUseCase(IsStreamMutedUseCase(context), NoCar),
        )
        // Any image lookup fails the test.
        val images = GetOrFetchImageUseCase { error("nothing is shown") }
        val component = module.provideInfotainmentComponent(
            context,
            FixedInstanceId,
            Locations(),
            { Locale.GERMAN },
            NoCar,
            NoCar,
            InfotainmentPlayer(context, images),
            ManualPlaybackNotificationHandler(context, images),
            validator,
        )
        component.initialize()
        // Initialisation completes asynchronously, so channels are enabled only once the state
        // reports initialized.
        awaitOnMainLooper { component.state.value.initialized }
        component.channelRepository.enableAllChannels()

        // the backend sends a speed camera; the car heads east towards it and is 300 m before it
        client.sendPartitions(1L)
        client.sendWarnings(listOf(pointWarning("camera", camera)))
        // Waits until the camera is stored in the SDK's warning repository before the car moves.
        awaitOnMainLooper { sdk.warningRepository.data.any { it.id == "camera" } }
        lateinit var here: Location
        // Three fixes at 500, 400 and 300 m from the camera, heading east at 50 km/h, each
        // followed by one second of main-looper time, so the SDK sees an approach.
        for (meters in listOf(500.0, 400.0, 300.0)) {
            // A negative distance to east places the point west of the camera.
            here = Location(latLng = east(camera, -meters), heading = 90.0, speed = Speed.fromKmh(50.0), accuracy = Length.fromMeters(5.0))
            sdk.updateLocation(here)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        // The validator's decision depends on this active warning.
        assertNotNull(sdk.warningRepository.activeWarning)

        // the same fix reaches DriveCast: the first fetches the activities around it, the next checks their triggers
        locationListeners.forEach { it.onLocationUpdated(here) }
        // The activities must be loaded before the second fix, which checks their triggers.
        awaitOnMainLooper { component.activityRepository.activities.value.isNotEmpty() }
        locationListeners.forEach { it.onLocationUpdated(here) }
        awaitOnMainLooper { backend.received.any { it.path.endsWith("res-dom/playback-status") } }

        // Exactly one status report for this resource is expected.
        val report = backend.received.single { it.path.endsWith("res-dom/playback-status") }.body!!.jsonObject
        // The status code and message are checked as sent, and neither a playback state nor an
        // audio request may follow.
        assertEquals(6, report.getValue("status").jsonPrimitive.int)
        assertEquals("Active warning", report.getValue("errorMessage").jsonPrimitive.content)
        assertNull(component.playbackState.value)
        assertTrue(backend.audioRequests.isEmpty())
    }

    /** The play button of the manual playback notification grants the request; only the app itself may press it. */
    @Test
    fun manualPlaybackIsGrantedByTheNotificationsOwnPlayButton() {
        val handler = ManualPlaybackNotificationHandler(context, GetOrFetchImageUseCase { error("nothing is shown") })
        var granted = false
        val track = TrackInfo(resourceId = "res-dom", url = "https://infotainment.valsavik.de/res-dom", title = "Dom", imageId = null, trigger = null)
        // runBlocking lets the test call the suspending function; the grant callback sets the flag
        // and the other callback does nothing.
        runBlocking { handler.showManualPlaybackRequest(ManualPlaybackHandler.ManualPlaybackRequest(track, Clock.System.now()), { granted = true }, {}) }

        // Sends the PendingIntent of the only action on the only notification, as a press of play
        // would.
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single().actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(granted)
        val play = shadowOf(context).registeredReceivers.filter { it.intentFilter.hasAction("de.valsavik.infotainment.PLAYBACK_MANUAL_PLAY") }
        // Exactly one receiver is registered for the play action, and its flags are exactly
        // RECEIVER_NOT_EXPORTED.
        assertEquals(listOf(Context.RECEIVER_NOT_EXPORTED), play.map { it.flags })
    }

    /** The app's location provider as the module uses it: it hands each fix to its listeners. */
    private inner class Locations : LocationProvider {
        override val active = true
        /**
         * With no last known location, fixes reach the component only through the listeners.
         */
        override val lastKnownLocation: Location? = null
        override fun addLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
            locationListeners += locationUpdateListener
        }
        override fun removeLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
            locationListeners -= locationUpdateListener
        }
        override fun startLocationUpdates() = Unit
        override fun stopLocationUpdates() = Unit
    }

    private object FixedInstanceId : InstanceIdProvider {
        override fun getInstanceId() = "instance-1"
        override fun reset() = Unit
    }

    private object AlwaysOnGps : GpsStateProvider {
        override val enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
    }

    private object NoCar : CarConnectionState, CarSessionState {
        /**
         * One flow serves both interfaces and stays false.
         */
        override val state = MutableStateFlow(false)
    }
}
