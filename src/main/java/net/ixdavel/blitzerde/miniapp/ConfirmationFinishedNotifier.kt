/*
 * Turns confirmation requests from the SDK's repository into a 20-second countdown whose progress
 * is relayed to listeners. Construction registers the singleton with the repository. Each
 * onConfirmationNeeded restarts the timer, which ticks listeners about every second and, if it
 * runs out, reports the warning as ignored.
 */
package net.ixdavel.blitzerde.miniapp

import android.os.CountDownTimer

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning

@Singleton
class ConfirmationFinishedNotifier @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
) : ConfirmationRepository.ConfirmationListener {

    /**
     * A LinkedHashSet notifies in registration order and ignores duplicate registrations.
     */
    private val confirmationFinishedListeners = LinkedHashSet<ConfirmationFinishedListener>()

    private var confirmationCountdownTimer: CountDownTimer? = null

    init {
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
    }

    fun addConfirmationFinishedListener(listener: ConfirmationFinishedListener) {
        confirmationFinishedListeners.add(listener)
    }

    fun removeConfirmationFinishedListener(listener: ConfirmationFinishedListener) {
        confirmationFinishedListeners.remove(listener)
    }

    /**
     * Stops the countdown early without notifying any listener.
     */
    fun finishConfirmation() {
        confirmationCountdownTimer?.cancel()
        confirmationCountdownTimer = null
    }

    override fun onConfirmationNeeded(warning: Warning) {
        // Cancelling first keeps one countdown at a time; a replaced warning never gets an ignored
        // callback.
        confirmationCountdownTimer?.cancel()
        confirmationCountdownTimer = object : CountDownTimer(
            20000L,
            CONFIRMATION_COUNTDOWN_TIMER_INTERVAL_MS
        ) {
            override fun onTick(millisUntilFinished: Long) {
                for (confirmationFinishedListener in confirmationFinishedListeners) {
                    confirmationFinishedListener.onConfirmationTick(millisUntilFinished, warning)
                }
            }

            override fun onFinish() {
                for (confirmationFinishedListener in confirmationFinishedListeners) {
                    confirmationFinishedListener.onConfirmationIgnored(warning)
                }
                // Clearing the reference makes isConfirming false once the countdown has run out.
                confirmationCountdownTimer = null
            }
        }.apply {
            start()
        }
    }

    /**
     * True from onConfirmationNeeded until finishConfirmation is called or the timer finishes.
     */
    val isConfirming: Boolean
        get() = confirmationCountdownTimer != null

    private companion object {
        const val CONFIRMATION_COUNTDOWN_TIMER_INTERVAL_MS = 1000L
    }

    interface ConfirmationFinishedListener {
        fun onConfirmationIgnored(warning: Warning)
        fun onConfirmationTick(remainingMillis: Long, warning: Warning)
    }
}
