/*
 * Drives a hand-made process lifecycle between RESUMED and STARTED and checks two things after
 * each move: the intent of the next started service, and a count of close requests from
 * CloseAppBroadcastReceiver. moveTo sets the registry state and then idles the main looper, so
 * anything the starter posted has run before the asserts.
 */
package com.ellavio.blitzerde.shared.service

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usePreferencesOf
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each time the process comes to the foreground the background service is started; leaving
 * the foreground closes the app unless background mode is on.
 */
@RunWith(RobolectricTestRunner::class)
class LifecycleAwareServiceStarterTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * This field is never read below; it holds the preferences from usePreferencesOf for the whole
     * test while PreferenceDelegate writes to them.
     */
    private val preferences = usePreferencesOf(context)

    private val process = object : LifecycleOwner {
        // createUnsafe skips the main-thread check, so the test can set the state directly.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun moveTo(state: Lifecycle.State) {
        process.registry.currentState = state
        // Idling runs whatever the observer posted in reaction to the state change before the test
        // looks at the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun foregroundStartsTheServiceAndPauseClosesWithoutBackgroundMode() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PreferenceDelegate.putBoolean(R.string.key_settings_allow_background_mode, false)
        val closes = mutableListOf<Duration?>()
        // Each close request adds its Duration argument, which may be null, so the list size
        // counts the closes.
        CloseAppBroadcastReceiver.register(context) { closes += it }
        // The instance is not kept, because the test only relies on it reacting to
        // process.lifecycle. It is created before the first moveTo so that it sees every change.
        LifecycleAwareServiceStarter(context, process.lifecycle)

        moveTo(Lifecycle.State.RESUMED)
        assertEquals(BlitzerdeService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
        moveTo(Lifecycle.State.STARTED)
        // Going from RESUMED to STARTED is the pause, and with background mode false it yields
        // exactly one close.
        assertEquals(1, closes.size)

        PreferenceDelegate.putBoolean(R.string.key_settings_allow_background_mode, true)
        moveTo(Lifecycle.State.RESUMED)
        assertEquals(BlitzerdeService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
        moveTo(Lifecycle.State.STARTED)
        // The count stays at 1: with background mode on, the second pause adds no close, although
        // the resume before it started the service again.
        assertEquals(1, closes.size)
    }
}
