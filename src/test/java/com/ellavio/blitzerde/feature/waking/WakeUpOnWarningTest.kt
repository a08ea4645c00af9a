/*
 * A SplashActivity is launched, and its window flags are read as the activity moves between front
 * and background. The test then calls the activity's keepScreenOnHandler directly while the
 * keyguard shadow reports the phone locked. Started activities are read from the application
 * shadow, and the main looper is idled only where the handler's work is delayed.
 */
package com.ellavio.blitzerde.feature.waking

import android.app.Application
import android.app.KeyguardManager
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.testWarning
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The screen of an app activity is kept on while it is in front; with the phone locked, an
 * active warning wakes the screen over the lock screen and brings the main screen up only while the
 * "activate display" setting is on, and leaving the warning lets the screen go off again.
 */
@RunWith(RobolectricTestRunner::class)
class WakeUpOnWarningTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)

    private val camera = testWarning(Warning.Type.FixedSpeedCamera())
    /**
     * A fixed speed camera 300 m ahead at alert level 1, reused by both calls to the handler.
     */
    private val entered = WarningRepository.ActiveWarningFinder.Result(
        warning = camera,
        type = camera.alertInfo.types.first(),
        remainingDistance = Length.fromMeters(300.0),
        alertLevel = 1,
    )

    @Test
    fun lockedPhoneWakesOnAWarningWhileTheSettingIsOn() {
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val window = splash.get().window
        // Keeps only the masked bits of the window's current flags: equality with the mask means
        // every flag is set, and 0 means every flag is cleared.
        fun flags(mask: Int) = window.attributes.flags and mask
        assertEquals(FLAG_KEEP_SCREEN_ON, flags(FLAG_KEEP_SCREEN_ON))

        // the phone is locked with the app in the background
        splash.pause()
        // Pausing clears keep-screen-on.
        assertEquals(0, flags(FLAG_KEEP_SCREEN_ON))
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val handler = splash.get().keepScreenOnHandler

        // With the setting off, entering the warning sets neither flag and starts no activity.
        PreferenceDelegate.putBoolean(R.string.key_settings_general_activate_deactivate_display, false)
        handler.onEnteringActiveWarning(entered)
        assertEquals(0, flags(FLAG_TURN_SCREEN_ON or FLAG_KEEP_SCREEN_ON))
        assertNull(shadowOf(app).nextStartedActivity)

        PreferenceDelegate.putBoolean(R.string.key_settings_general_activate_deactivate_display, true)
        // With the setting on, the same warning sets all three wake flags and starts MainActivity.
        handler.onEnteringActiveWarning(entered)
        val wake = FLAG_TURN_SCREEN_ON or FLAG_SHOW_WHEN_LOCKED or FLAG_KEEP_SCREEN_ON
        assertEquals(wake, flags(wake))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        handler.onLeavingLeavingActiveWarning()
        // The flags clear only after the main looper has run one second of queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, flags(wake))
    }
}
