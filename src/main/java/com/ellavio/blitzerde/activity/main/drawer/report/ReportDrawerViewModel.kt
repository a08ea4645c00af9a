package com.ellavio.blitzerde.activity.main.drawer.report

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReportDrawerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
) : ViewModel() {

    interface State {
        data class Selection(
            val step: Step,
            val countDown: Duration,
        ) : State
        data object CountdownDone : State
    }

    /**
     * START is the initial step and the one back navigation returns to.
     */
    enum class Step { START, FIXED, MOBILE, ROADWORKS, DANGER }

    // Configured auto-close / countdown duration.
    private var reportAutoClose = context.resources
        .getInteger(R.integer.report_auto_close_duration_seconds)
        .toDuration(DurationUnit.SECONDS)

    // StateFlow holding the current UI state.
    private val _state = MutableStateFlow<State>(value = State.Selection(Step.START, reportAutoClose))
    val state: StateFlow<State> = _state.asStateFlow()

    // Currently running countdown job, if any.
    private var countDownJob: Job? = null

    init {
        startCountDown()
    }

    /**
     * The job is not restarted here; the running countdown reads this state on its next tick, so
     * the time starts over from the full duration.
     */
    fun onStepSelected(step: Step) {
        _state.value = State.Selection(step, reportAutoClose)
    }

    /**
     * Handle back navigation in the report drawer.
     *
     * Behavior:
     * - If the current state is `Selection` and the selected step is START:
     *   - Start (or restart) the countdown and do not change the step.
     *   - Return false.
     * - If the current state is `Selection` but the selected step is NOT START:
     *   - Reset the selected step to START and restart the countdown.
     *   - Return true to indicate the event was handled.
     * - If the current state is `CountdownDone`:
     *   - Do not handle the back here and return false.
     */
    fun onBackClicked(): Boolean {
        val selection = (state.value as? State.Selection)
        if (selection == null) {
            return false
        }
        if (selection.step == Step.START) {
            // The remaining time is kept, but the new job takes a second off at once, without
            // waiting.
            startCountDown()
            return false
        } else {
            _state.value = State.Selection(Step.START, reportAutoClose)
            startCountDown()
            return true
        }
    }

    private fun startCountDown() {
        // Cancel any existing job to avoid multiple timers running.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            AppLogger.d { "Start count down" }

            // Any non-Selection state counts as zero, so the loop is entered and the break below
            // ends it.
            while ((_state.value as? State.Selection)?.countDown.let { it ?: 0.seconds } >= 0.seconds) {
                val selection = (_state.value as? State.Selection) ?: break
                if (isActive) {
                    val next = selection.countDown - 1.seconds
                    // Only an exact step to zero ends in CountdownDone; continue then reaches the
                    // break. With 5 seconds configured, 4 shows at once and Done follows four
                    // seconds later.
                    if (next == 0.seconds) {
                        _state.value = State.CountdownDone
                        continue
                    }
                    _state.value = selection.copy(countDown = next)
                    delay(COUNTDOWN_MS)
                }
            }
        }
    }


    private companion object {
        const val COUNTDOWN_MS = 1_000L
    }
}
