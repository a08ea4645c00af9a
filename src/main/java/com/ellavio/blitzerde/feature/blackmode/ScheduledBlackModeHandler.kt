/*
 * Turns black mode on after a fixed delay following enabling, a touch or the end of a warning.
 * Each activate() cancels any pending job and launches a new delayed coroutine. When that
 * coroutine fires, it sets activeValue, notifies listeners on a change and publishes active to
 * state. A touch or an entering warning deactivates at once, and a touch restarts the countdown
 * while enabled is true.
 */
package com.ellavio.blitzerde.feature.blackmode

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.units.Duration

class ScheduledBlackModeHandler(
    private val warningRepository: WarningRepository,
    private val settingsKey: Int,
) : BlackModeHandler, WarningRepository.ActiveWarningListener {

    private companion object {
        /**
         * 10000 ms means black mode starts 10 s after the last trigger.
         */
        const val BLACK_MODE_DELAY_MS: Long = 10000
    }

    /**
     * It is exposed read-only, and setActive casts it back to MutableStateFlow to publish values.
     */
    override val state: StateFlow<Boolean> = MutableStateFlow(active)
    override var enabled: Boolean = PreferenceDelegate.getBoolean(settingsKey, false)
        set(value) {
            // The stored preference gates the field: setting true while the preference is false
            // leaves enabled false, so active stays false.
            field = value && PreferenceDelegate.getBoolean(settingsKey, false)
            AppLogger.d { "Black mode enabled: $enabled" }
            if (value) activate() else deactivate()
        }
    private var activeValue = false
    /**
     * LinkedHashSet notifies listeners in registration order and ignores duplicate adds.
     */
    private val blackModeListeners = LinkedHashSet<BlackModeHandler.BlackModeListener>()
    private var activationJob: Job? = null

    override val active: Boolean
        get() = enabled && activeValue

    init {
        // Starts the first countdown at construction when the preference is already on.
        if (enabled) activate()
    }

    private val hasActiveWarning: Boolean
        get() = warningRepository.activeWarning != null

    private fun setActive(value: Boolean) {
        // Listeners hear only transitions, while state is written on every call and StateFlow
        // drops equal values.
        val activeValueChanged = activeValue != value
        activeValue = value
        if (activeValueChanged) {
            blackModeListeners.forEach {
                if (value) it.onBlackModeActivated() else it.onBlackModeDeactivated()
            }
        }
        (state as MutableStateFlow<Boolean>).value = active
    }

    private fun deactivate(schedule: Boolean = false) {
        setActive(false)
        // schedule=true restarts the countdown, because activate clears any pending job itself.
        if (schedule) activate() else clearScheduledActivation()
    }

    private fun activate(activationDelay: Duration = Duration.fromMilliseconds(BLACK_MODE_DELAY_MS)) {
        // Cancelling first keeps at most one pending activation, so repeated touches push the
        // switch back by the full 10 s each time.
        clearScheduledActivation()
        AppLogger.d { "Scheduling new black mode switch in ${activationDelay.wholeMilliseconds()} ms" }
        activationJob = MainScope().launch {
            delay(activationDelay.wholeMilliseconds())
            // The warning is checked when the delay ends. If a warning is active, nothing
            // reschedules until leaving the warning calls activate.
            when {
                hasActiveWarning -> AppLogger.d { "Not scheduling a black mode switch due to an active warning" }
                !isActive -> Unit
                else -> setActive(true)
            }
        }
    }

    private fun clearScheduledActivation() {
        // Completed jobs are skipped, so only real cancellations are logged.
        activationJob?.takeUnless { it.isCompleted }
            ?.also {
                AppLogger.d { "Clearing scheduled black mode switch" }
                it.cancel()
            }
    }

    override fun onTouch() {
        AppLogger.d { "Touch detected -> deactivate black mode" }
        deactivate(schedule = enabled)
    }

    override fun addBlackModeListener(listener: BlackModeHandler.BlackModeListener) {
        blackModeListeners.add(listener)
    }

    override fun removeBlackModeListener(listener: BlackModeHandler.BlackModeListener) {
        blackModeListeners.remove(listener)
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        AppLogger.d { "onEnteringActiveWarning -> disable black mode" }
        // No rescheduling happens here, so reactivation waits for onLeavingLeavingActiveWarning.
        deactivate()
    }

    override fun onLeavingLeavingActiveWarning() {
        AppLogger.d { "onLeavingLeavingActiveWarning" }
        // Checks the gated enabled field, so a disabled preference blocks rescheduling.
        if (enabled) {
            activate()
        }
    }
}
