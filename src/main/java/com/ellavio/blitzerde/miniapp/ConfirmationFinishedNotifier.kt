/*
 * Runs a twenty-second countdown whenever the SDK's confirmation repository asks for a
 * confirmation of a warning. Each one-second tick and the final timeout are passed to registered
 * listeners. The singleton registers itself with the repository when it is constructed. A new
 * request cancels any running countdown before starting its own. finishConfirmation stops the
 * countdown without notifying anyone, and isConfirming is true from the start of a countdown until
 * onFinish or finishConfirmation clears the timer field.
 */
package com.ellavio.blitzerde.miniapp

import android.os.CountDownTimer
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfirmationFinishedNotifier @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk
) : ConfirmationRepository.ConfirmationListener {

    private companion object {
        const val CONFIRMATION_COUNTDOWN_TIMER_INTERVAL_MS = 1000L
    }

    private var confirmationCountdownTimer: CountDownTimer? = null

    /**
     * A set, so registering the same listener twice still gives only one callback per event.
     */
    private val confirmationFinishedListeners: MutableSet<ConfirmationFinishedListener> =
        mutableSetOf()

    init {
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
    }

    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        val warning = confirmationRequest.warning
        // Cancelling first keeps a single countdown active; the earlier warning then never reaches
        // onConfirmationIgnored.
        confirmationCountdownTimer?.cancel()
        confirmationCountdownTimer = object : CountDownTimer(
            20000L,
            CONFIRMATION_COUNTDOWN_TIMER_INTERVAL_MS
        ) {
            override fun onTick(millisUntilFinished: Long) {
                for (listener in confirmationFinishedListeners) {
                    listener.onConfirmationTick(millisUntilFinished, warning)
                }
            }

            override fun onFinish() {
                for (listener in confirmationFinishedListeners) {
                    listener.onConfirmationIgnored(warning)
                }
                // Cleared only after all listeners have run, so isConfirming still returns true
                // inside onConfirmationIgnored.
                confirmationCountdownTimer = null
            }
        }
        confirmationCountdownTimer?.start()
    }

    fun addConfirmationFinishedListener(listener: ConfirmationFinishedListener) {
        confirmationFinishedListeners.add(listener)
    }

    fun removeConfirmationFinishedListener(listener: ConfirmationFinishedListener) {
        confirmationFinishedListeners.remove(listener)
    }

    fun finishConfirmation() {
        confirmationCountdownTimer?.cancel()
        confirmationCountdownTimer = null
    }

    fun isConfirming(): Boolean = confirmationCountdownTimer != null

    interface ConfirmationFinishedListener {

        fun onConfirmationTick(remainingMillis: Long, warning: Warning)

        fun onConfirmationIgnored(warning: Warning)
    }
}
