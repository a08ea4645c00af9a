/*
 * ScheduledBlackModeHandler is tested against a stub warning repository, with time moved by the
 * main looper's virtual clock. The handler reads its setting by resource key, schedules activation
 * on the main looper, and reports each change to its listeners. Warnings reach it only through
 * direct calls to its entering and leaving methods.
 */
package com.ellavio.blitzerde.feature.blackmode

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.testWarning
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the setting on, black mode starts after ten seconds without a touch; a touch or an
 * active warning ends it, and leaving the warning starts the countdown again.
 */
@RunWith(RobolectricTestRunner::class)
class BlackModeTest {

    private val preferences = usePreferencesOf(ApplicationProvider.getApplicationContext())

    /** The repository of the SDK as far as black mode reads it: the current active warning. */
    private val warnings = object : WarningRepository("test", emptyList()) {
        // current is never set by these tests, so activeWarning stays null. Listener registrations
        // are dropped, so the handler learns of warnings only from the direct calls in the test
        // body.
        var current: WarningRepository.ActiveWarningFinder.Result? = null
        override val activeWarning get() = current
        override fun addOnActiveWarningUpdatedListener(listener: OnActiveWarningUpdatedListener) = Unit
        override fun removeOnActiveWarningUpdatedListener(listener: OnActiveWarningUpdatedListener) = Unit
        override fun addWarningListener(listener: ActiveWarningListener) = Unit
        override fun removeWarningListener(listener: ActiveWarningListener) = Unit
        override fun updateLocation(location: Location) = Unit
        override fun onUpdate(updatedWarnings: List<Warning>, removedWarnings: List<String>) = Unit
    }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun switchesOnAfterTenQuietSecondsAndOffOnTouchOrWarning() {
        PreferenceDelegate.putBoolean(R.string.key_settings_view_black_mode, true)
        val handler = ScheduledBlackModeHandler(warnings, R.string.key_settings_view_black_mode)
        val events = mutableListOf<Boolean>()
        handler.addBlackModeListener(object : BlackModeHandler.BlackModeListener {
            override fun onBlackModeActivated() { events += true }
            override fun onBlackModeDeactivated() { events += false }
        })

        // Nine seconds then one more shows that activation happens exactly at the tenth quiet
        // second.
        pass(9)
        assertFalse(handler.active)
        pass(1)
        assertTrue(handler.active)

        // A touch deactivates at once and restarts the countdown; ten more seconds bring
        // state.value back to true, which mirrors active.
        handler.onTouch()
        assertFalse(handler.active)
        pass(10)
        assertTrue(handler.state.value)

        val camera = testWarning(Warning.Type.FixedSpeedCamera())
        handler.onEnteringActiveWarning(
            WarningRepository.ActiveWarningFinder.Result(
                warning = camera,
                type = camera.alertInfo.types.first(),
                remainingDistance = net.ixdavel.blitzerde.model.Length.fromMeters(300.0),
                alertLevel = 1,
            )
        )
        // Entering a warning deactivates immediately, without waiting for the looper.
        assertFalse(handler.active)
        // Leaving the warning restarts the full ten-second countdown, as the pass(10) that follows
        // shows.
        handler.onLeavingLeavingActiveWarning()
        pass(10)
        assertTrue(handler.active)
        // One event per transition: on at 10 s, off by the touch, on again, off by the warning,
        // and on after leaving it.
        assertEquals(listOf(true, false, true, false, true), events)
    }

    @Test
    fun staysOffWhileTheSettingIsOff() {
        PreferenceDelegate.putBoolean(R.string.key_settings_view_black_mode, false)
        val handler = ScheduledBlackModeHandler(warnings, R.string.key_settings_view_black_mode)
        // enabled is forced to true, but with the setting off nothing activates even after 20 s,
        // so the setting check takes precedence.
        handler.enabled = true
        pass(20)
        assertFalse(handler.active)
    }
}
