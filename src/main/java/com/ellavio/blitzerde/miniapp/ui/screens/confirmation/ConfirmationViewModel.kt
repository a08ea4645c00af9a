/*
 * Mirrors the SDK's pending warning-confirmation request into a nullable UI state and sends the
 * user's seen or not-seen answer back through the SDK. A non-null request starts a coroutine that
 * republishes the warning id and remaining seconds, while a null request cancels that coroutine
 * and clears the state.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.feature.confirmation.expirationDuration
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.loop

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository

import kotlin.time.Duration.Companion.seconds

@Singleton
class ConfirmationViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
) : ViewModel() {

    /**
     * countdownSec holds whole seconds, so a duration such as 9.7 s is truncated to 9.
     */
    data class ConfirmationState(
        val warningId: String,
        val countdownSec: Long,
    )

    /**
     * Null means no confirmation is pending, and the state stays null until the repository emits a
     * non-null request.
     */
    private val _state = MutableStateFlow<ConfirmationState?>(null)
    val state: StateFlow<ConfirmationState?> = _state.asStateFlow()

    // Replacing the job cancels the previous one
    private var countdownJob: Job? = null
        set(value) {
            // Cancelling on assignment keeps at most one countdown writing the state, and setting
            // null just stops the running one.
            field?.cancel()
            field = value
        }

    private val confirmationCallback = object : BlitzerdeClient.Callback {
        override fun onSuccess() {
        }

        override fun onError(e: Exception) {
            // Errors are shown to the user only when the debug-settings preference is on;
            // otherwise they are dropped.
            if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)) {
                BlitzerdeNotification.showToast(e.toString())
            }
        }
    }

    init {
        viewModelScope.launchAndCollect(blitzerdeSdk.confirmationRepository.confirmationRequest) { confirmationRequest ->
            onConfirmationRequestUpdated(confirmationRequest)
        }
    }

    private fun onConfirmationRequestUpdated(confirmationRequest: ConfirmationRepository.ConfirmationRequest?) {
        if (confirmationRequest == null) {
            countdownJob = null
            _state.value = null
        } else {
            startCountdown(confirmationRequest)
        }
    }

    private fun startCountdown(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        countdownJob = viewModelScope.launch {
            // expirationDuration is read again on every pass instead of being captured once, so
            // each emission reflects the request's value at that moment.
            loop(1.seconds) {
                _state.value = ConfirmationState(
                    warningId = confirmationRequest.warning.id,
                    countdownSec = confirmationRequest.expirationDuration.inWholeSeconds,
                )
            }
        }
    }

    fun confirmNotSeen(warningId: String) {
        // Stopping the countdown leaves the last state in place; it is cleared only when the
        // repository emits null.
        countdownJob?.cancel()
        blitzerdeSdk.confirmWarning(warningId, BlitzerdeClient.ConfirmationStatus.NOT_SEEN, confirmationCallback)
    }

    fun confirmSeen(warningId: String) {
        countdownJob?.cancel()
        blitzerdeSdk.confirmWarning(warningId, BlitzerdeClient.ConfirmationStatus.SEEN, confirmationCallback)
    }
}
