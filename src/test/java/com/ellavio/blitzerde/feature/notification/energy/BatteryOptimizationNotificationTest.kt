/*
 * The battery optimization notification handler is taken from a launched SplashActivity. Its
 * lifecycle callbacks are called directly with the process lifecycle owner, rather than moving the
 * real process to the background. Posted notifications are read from the NotificationManager
 * shadow, and the PowerManager shadow switches the exemption on for the last step.
 */
package com.ellavio.blitzerde.feature.notification.energy

import android.app.Application
import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Two seconds after the app leaves the foreground while the system still optimises its
 * battery use, a notification leads to the system prompt that exempts the app; coming back removes
 * it, and an exempted app is not asked.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationNotificationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)
    private val notificationManager = app.getSystemService(NotificationManager::class.java)

    @Test
    fun backgroundWithBatteryOptimisationOnPostsThePrompt() {
        PreferenceDelegate.putBoolean(R.string.key_settings_battery_optimization_notification, true)
        // checkNotNull fails the test at once if the package declares no launcher intent.
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        // the handler the app's activities are given, observing the process lifecycle
        val handler = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get().batteryOptimizationNotificationHandler
        val process = ProcessLifecycleOwner.get()

        // The pause only schedules the notification; it appears after the two-second idle, and
        // single() asserts that exactly one is posted.
        handler.onPause(process)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val posted = shadowOf(notificationManager).allNotifications.single()
        assertEquals("battery-optimization-notification-channel", posted.channelId)
        // savedIntent recovers the intent wrapped by the notification's PendingIntent, so its
        // action and package URI can be compared.
        val prompt = shadowOf(posted.contentIntent).savedIntent
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.action)
        assertEquals(Uri.parse("package:${app.packageName}"), prompt.data)

        // Resuming removes the posted notification at once, without idling.
        handler.onResume(process)
        assertEquals(0, shadowOf(notificationManager).allNotifications.size)

        // Once the package is exempt, the same pause followed by two seconds posts nothing.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        handler.onPause(process)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
    }
}
