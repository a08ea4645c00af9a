/*
 * Exposes the report drawer's step and remaining time as a StateFlow, which one coroutine on
 * viewModelScope updates once per second. The countdown starts as soon as the view model is
 * created. Selecting a step replaces the state with the full auto-close duration, and back presses
 * can return to START and restart the countdown job. When the remaining time reaches zero, the
 * state switches to CountdownDone, which ends the loop.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration

/**
 * Holds the selected report step and counts down the time until the report drawer closes itself.
 */
class ReportDrawerViewModel @Inject constructor(
    @Named("ReportAutoCloseDuration") private val reportAutoClose: Duration
) : ViewModel() {
    private companion object {
        /**
         * This is the tick interval between decrements and matches the one-second step subtracted
         * on each tick.
         */
        const val COUNTDOWN_MS = 1000L
    }

    sealed interface State {

        data class Selection(val step: Step, val countDown: Duration) : State

        data object CountdownDone : State
    }

    enum class Step {
        START, FIXED, MOBILE, ROADWORKS, DANGER
    }

    private var countDownJob: Job? = null

    private val _state: MutableStateFlow<State> = MutableStateFlow(
        State.Selection(
            step = Step.START,
            countDown = reportAutoClose,
        )
    )

    val state: StateFlow<State> = _state.asStateFlow()

    init {
        startCountDown()
    }

    fun onStepSelected(step: Step) {
        // This resets the remaining time but leaves the job alone. A running loop reads _state on
        // each tick and continues from the full duration; after CountdownDone the loop has already
        // ended, so no countdown runs until onBackClicked restarts it.
        _state.value = State.Selection(step = step, countDown = reportAutoClose)
    }

    fun onBackClicked(): Boolean {
        // Once the countdown has finished, this returns false and changes nothing. On START the
        // step stays put and the countdown restarts from its current remaining time; otherwise the
        // state goes back to START with the full duration and true is returned.
        val selection = (_state.value as? State.Selection) ?: return false
        when (selection.step) {
            Step.START -> {
                startCountDown()
                return false
            }

            else -> {
                _state.value = State.Selection(step = Step.START, countDown = reportAutoClose)
                startCountDown()
                return true
            }
        }
    }

    private fun startCountDown() {
        // Cancelling first keeps exactly one loop running; two loops would each subtract a second
        // per tick.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            GMLog.d("Start count down")
            // Decrease the remaining time by one second per tick until it reaches zero
            while ((_state.value as? State.Selection)?.countDown?.let { it >= Duration.ZERO } == true) {
                val oldValue = _state.value as? State.Selection ?: break
                if (isActive) {
                    // The first decrement happens before any delay, so with a 5 s duration the
                    // state shows 4, 3, 2 and 1 s at one-second intervals and becomes
                    // CountdownDone about 4 s after the start.
                    val newCountDown = oldValue.countDown - Duration.fromSeconds(1)
                    if (newCountDown == Duration.ZERO) {
                        // Leaving Selection also ends the while loop, because its condition
                        // requires a Selection.
                        _state.value = State.CountdownDone
                    } else {
                        _state.value = oldValue.copy(countDown = newCountDown)
                        delay(COUNTDOWN_MS)
                    }
                }
            }
        }
    }
}
