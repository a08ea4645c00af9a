/*
 * Each test builds the launcher intent of the package, adds at most one extra that picks the start
 * path, and hands it to start(), which checks the StartUpTypeProvider verdict before running the
 * rest of the activity lifecycle. The tests then read what the activity started from the
 * Robolectric shadows and advance the main looper's clock to run steps posted with a delay.
 */
package com.ellavio.blitzerde.activity.splash

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.feature.appicon.AppIconSelection
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.InternalIntentData
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import org.robolectric.shadows.ShadowSettings

/**
 * The launcher starts SplashActivity, which goes where StartUpTypeProvider says (the
 * splash screen, MainActivity, the background service or the mini app), and on its way out enables
 * the launcher entry of the chosen app icon.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)

    @Test
    fun plainLauncherStartShowsTheSplashScreenThenMainActivity() {
        val splash = start(launcherIntent(), StartUpType.SPLASH_SCREEN)

        assertEquals("4.6.58", splash.get().findViewById<TextView>(R.id.version).text.toString())
        // Nothing is started yet. Idling the main looper for 1500 ms of its clock runs the delayed
        // step, which starts MainActivity and finishes the splash.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component?.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun mainActivityStartOpensMainActivityAtOnceWithTheLaunchData() {
        val intent = launcherIntent()
            .putExtra(InternalIntentData.Lifecycle.INTENT_START_MAIN_ACTIVITY, true)
            .setData(Uri.parse("blitzerdex://report"))
        // With INTENT_START_MAIN_ACTIVITY set, no delay is needed: MainActivity is already queued
        // when start() returns.
        val splash = start(intent, StartUpType.MAIN_ACTIVITY)

        val next = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The launch URI and the extra are copied into the MainActivity intent.
        assertEquals(Uri.parse("blitzerdex://report"), next.data)
        assertTrue(next.getBooleanExtra(InternalIntentData.Lifecycle.INTENT_START_MAIN_ACTIVITY, false))
        // the data is handed on once, not to a second start from this activity
        assertNull(splash.get().intent.data)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun backgroundStartStartsTheServiceWithoutScreen() {
        // This path is tested with fine location already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = launcherIntent().putExtra(InternalIntentData.Lifecycle.INTENT_START_BACKGROUND, true)
        val splash = start(intent, StartUpType.BACKGROUND)

        // startedServices() drains the shadow's queue of started services, so it gives each
        // started service only once per test.
        assertTrue(startedServices().contains(BlitzerdeService::class.java.name))
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun miniAppStartStartsTheMiniAppAndLeavesTheScreen() {
        // The mini app path is tested with drawing over other apps allowed.
        ShadowSettings.setCanDrawOverlays(true)
        val intent = launcherIntent().putExtra(InternalIntentData.Lifecycle.INTENT_START_MINI_APP, true)
        val splash = start(intent, StartUpType.MINI_APP)

        assertTrue(startedServices().contains(MiniAppService::class.java.name))
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
        // Unlike the other paths, the splash does not finish at once. It finishes only after 1500
        // ms of looper time have passed.
        assertFalse(splash.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun appIconChoiceEnablesItsLauncherEntryOnly() {
        // The icon choice is stored as its numeric value through PreferenceDelegate.
        PreferenceDelegate.putNumber(R.string.key_settings_launcher_icon_selection, AppIconSelection.SHIELD.value)

        // The whole lifecycle is run down to destroy. With SHIELD chosen, alias 2 ends up enabled,
        // while alias 1 and SplashActivity's own component end up disabled.
        start(launcherIntent(), StartUpType.SPLASH_SCREEN).pause().stop().destroy()

        val packageManager = app.packageManager
        fun state(name: String) = packageManager.getComponentEnabledSetting(ComponentName(app, name))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("${ALIAS_PREFIX}2"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("${ALIAS_PREFIX}1"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SplashActivity::class.java.name))
    }

    /** Starts SplashActivity with the intent, after checking which start type it will take. */
    private fun start(intent: Intent, expected: StartUpType): ActivityController<SplashActivity> {
        // The copy is taken before create() because the activity can change its own intent, as the
        // test above shows when the data is cleared. The verdict must be judged on the untouched
        // intent.
        val original = Intent(intent)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        controller.create()
        // The provider is read from the created activity and asked about the original intent, so a
        // wrong path fails here before any later assertion.
        assertEquals(expected, controller.get().startUpTypeProvider.getStartUpType(original))
        return controller.start().postCreate(null).resume().visible()
    }

    /**
     * checkNotNull fails the test at once if the package has no launcher entry.
     */
    private fun launcherIntent(): Intent =
        checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))

    private fun startedServices(): List<String> =
        generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()

    private companion object {
        // The launcher entries are this prefix followed by a number, for example 1 and 2.
        const val ALIAS_PREFIX = "com.ellavio.blitzerde.activity.splash.SplashActivityAlias"
    }
}
