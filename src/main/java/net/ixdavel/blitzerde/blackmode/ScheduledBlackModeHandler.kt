/*
 * Turns black mode on automatically after a delay and turns it off on touch or when a warning
 * becomes active, notifying listeners only when the active flag actually flips. All scheduling
 * goes through activate, which cancels any pending job and then launches a coroutine that waits
 * and sets the flag unless a warning is active. While enabled, a touch clears the flag and
 * restarts the countdown, so repeated touches keep pushing activation back.
 */
package net.ixdavel.blitzerde.blackmode

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration

/**
 * A handler that switches on the black mode after
 * a given delay automatically.
 *
 * Disable the black mode:
 *   Trigger onTouch() to manually  disable the black mode
 * Enable the black mode:
 *   Nothing needs to be done besides enabling the black mode.
 *
 */
class ScheduledBlackModeHandler(
    private val warningRepository: WarningRepository,
    private val settingsKey: Int,
) : BlackModeHandler, WarningRepository.ActiveWarningListener {

    /**
     * Holds the pending activation coroutine; activate cancels it before replacing it, so at most
     * one countdown is pending.
     */
    private var activationJob: Job? = null
    /**
     * Raw flag behind active; the public property also requires enabled, so this can be true while
     * active reports false.
     */
    private var activeFlag: Boolean = false
    private val blackModeListeners = mutableSetOf<BlackModeHandler.BlackModeListener>()

    /**
     * Whether the user has enabled the black mode in the settings.
     */

    private var enabledValue =
        PreferenceDelegate.getBoolean(settingsKey, false)

    override val enabled: Boolean
        get() {
            return enabledValue
        }

    override fun setEnabled(value: Boolean) {
        // The stored value is true only when both the argument and the stored preference are true;
        // e.g. setEnabled(true) with the preference false stores false.
        enabledValue = (
            value &&
                PreferenceDelegate.getBoolean(settingsKey, false)
            )
        GMLog.d("Black mode enabled: $enabledValue")
        // True starts a fresh countdown; false clears the flag, notifying listeners if it was set,
        // and cancels any pending countdown.
        if (value) {
            activate()
        } else {
            deactivate()
        }
    }

    init {
        // Starts the first countdown at construction when the stored preference is already on.
        if (enabled) {
            activate()
        }
    }

    private val hasActiveWarning: Boolean
        get() {
            return warningRepository.activeWarning != null
        }

    override val active: Boolean
        get() {
            return enabled && activeFlag
        }

    private fun setActive(value: Boolean) {
        // Comparing before assigning means a transition is reported once; e.g. two touches in a
        // row both call setActive(false), but only the first notifies.
        val modeChanged = activeFlag != value
        activeFlag = value
        if (!modeChanged) {
            // Only notify on an actual change
            return
        }
        for (listener in blackModeListeners) {
            if (value) {
                listener.onBlackModeActivated()
            } else {
                listener.onBlackModeDeactivated()
            }
        }
    }

    private fun deactivate(reschedule: Boolean = false) {
        setActive(false)
        if (reschedule) {
            activate()
        } else {
            clearScheduledActivation()
        }
    }

    private fun activate(
        activationDelay: Duration = Duration.fromMilliseconds(BLACK_MODE_DELAY_MS),
    ) {
        clearScheduledActivation()
        GMLog.d("Scheduling new black mode switch in ${activationDelay.wholeMilliseconds()} ms")
        // MainScope runs on the main dispatcher, so setActive and the listener callbacks it
        // triggers happen on the main thread.
        activationJob = MainScope().launch {
            delay(activationDelay.wholeMilliseconds())

            // The warning is checked when the delay ends, not when scheduling, so a warning that
            // appears during the countdown blocks activation and no new countdown follows.
            if (hasActiveWarning) {
                GMLog.d("Not scheduling a black mode switch due to an active warning")
            } else if (isActive) {
                setActive(true)
            }
        }
    }

    private fun clearScheduledActivation() {
        val job = activationJob
        // Nothing to cancel when no job was ever launched or the last one already finished.
        if (job == null || job.isCompleted) {
            return
        }
        GMLog.d("Clearing scheduled black mode switch")
        job.cancel()
    }

    override fun onTouch() {
        GMLog.d("Touch detected -> deactivate black mode")
        // Passing enabled as reschedule makes a touch restart the countdown when enabled and only
        // cancel it when disabled.
        deactivate(enabled)
    }

    override fun addBlackModeListener(listener: BlackModeHandler.BlackModeListener) {
        GMLog.d("Adding $listener")
        blackModeListeners.add(listener)
    }

    override fun removeBlackModeListener(listener: BlackModeHandler.BlackModeListener) {
        GMLog.d("Removing $listener")
        blackModeListeners.remove(listener)
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        GMLog.d("onEnteringActiveWarning -> disable black mode")
        // Cancels the pending countdown without rescheduling; a new one starts only once the
        // warning is left.
        deactivate()
    }

    override fun onLeavingLeavingActiveWarning() {
        GMLog.d("onLeavingLeavingActiveWarning")
        if (enabled) {
            activate()
        }
    }

    private companion object {
        @Deprecated("Use a Duration instead")
        const val BLACK_MODE_DELAY_MS = 10_000L
    }
}
