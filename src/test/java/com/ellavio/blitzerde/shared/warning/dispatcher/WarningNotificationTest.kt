/*
 * Runs a real SDK instance against RecordingBlitzerdeClient and feeds it location fixes, one per
 * second of looper time. It then reads what WarningNotificationHandler posted through
 * Robolectric's notification manager. The handler starts with no lifecycle at all. Only after the
 * notification has been checked is the handler added as an observer of a lifecycle that is then
 * moved to RESUMED.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.util.concurrent.TimeUnit
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.RecordingBlitzerdeClient
import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.TestWarnings.pointWarning
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The warning notification: while the app is in the background, the warning the SDK finds
 * ahead of the driver is posted as a notification; bringing the app to the foreground withdraws it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.ixdavel.blitzerde"])
class WarningNotificationTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)
    /**
     * Records the SDK's requests and lets the test push partitions and warnings back into the SDK.
     */
    private val client = RecordingBlitzerdeClient()
    private val gps = object : GpsStateProvider {
        // GPS is always reported as on, and listener registration is ignored.
        override var enabled = true
        override fun addOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
        override fun removeOnGpsStateChangeListener(onStateChangeListener: GpsStateProvider.OnGpsStateChangeListener) = Unit
    }
    /**
     * init starts the session before any location update is sent.
     */
    private val sdk = BlitzerdeSdk.Factory.create("instance-1", "4.6.58", client, gps).apply { init("session-1") }
    private val camera = LatLng(52.3700, 9.7300)

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun drive(latLng: LatLng) {
        // Heading 90 points due east. At 360 km/h a fix covers 100 m per second, which matches the
        // 100 m steps with one second idled between them.
        sdk.updateLocation(Location(latLng = latLng, heading = 90.0, speed = Speed.fromKmh(360.0), accuracy = Length.fromMeters(5.0)))
        idle(1)
    }

    @Test
    fun warningAheadIsPostedInTheBackgroundAndWithdrawnInTheForeground() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PreferenceDelegate.putBoolean(R.string.key_settings_general_warning_notification, true)
        val handler = WarningNotificationHandler(
            context,
            sdk,
            DisplayBehaviorProvider(AndroidAutoSessionState()),
            WarningNotificationExtenderProvider(AndroidAutoBackgroundTracker()),
        )
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // Starts 1500 m west of the camera, so the camera lies ahead along the heading.
        drive(east(camera, -1500.0))
        client.sendPartitions(1L)
        client.sendWarnings(listOf(pointWarning("camera", camera)))
        // The warning arrives off the main thread, so the loop sleeps and runs the main looper
        // until the repository holds it. It fails after 30 s.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (sdk.warningRepository.data.none { it.id == "camera" }) {
            check(System.nanoTime() < deadline) { "the warning did not arrive" }
            Thread.sleep(50)
            idle(0)
        }
        // Sends five fixes from 900 m to 500 m west of the camera, 100 m apart.
        for (meters in 900 downTo 500 step 100) drive(east(camera, -meters.toDouble()))

        assertEquals(1, notifications.allNotifications.size)
        val posted = notifications.allNotifications.single()
        assertEquals("active-warning-channel-default", posted.channelId)
        assertTrue(NotificationCompat.getContentTitle(posted).isNullOrEmpty().not())

        val app = object : LifecycleOwner {
            // createUnsafe lets the test change the state without the main-thread check.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        app.registry.addObserver(handler)
        // The handler is already observing, so moving to RESUMED is the step expected to cancel
        // the notification.
        app.registry.currentState = Lifecycle.State.RESUMED
        assertEquals(0, notifications.allNotifications.size)
    }
}
