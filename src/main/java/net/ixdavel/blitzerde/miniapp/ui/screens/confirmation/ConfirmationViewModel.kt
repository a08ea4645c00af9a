/*
 * Connects the confirmation screen to the SDK and to a shared notifier. The view model registers
 * itself as a listener on construction and unregisters in onCleared, so it gets countdown ticks
 * and ignored events only while it is alive. Each tick rebuilds the exposed state. The screen's
 * seen or not-seen answers go to the SDK and then end the confirmation through the notifier.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration

class ConfirmationViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val confirmationFinishedNotifier: ConfirmationFinishedNotifier
) : ViewModel(), ConfirmationFinishedNotifier.ConfirmationFinishedListener {

    /**
     * Begins with an empty id and countdown until the first tick replaces it.
     */
    private val _state: MutableStateFlow<ConfirmationState> = MutableStateFlow(ConfirmationState("", ""))
    val state: StateFlow<ConfirmationState> = _state.asStateFlow()

    /* Callback for confirmation requests: shows errors as a toast when debug mode is enabled */
    private val confirmationCallback: BlitzerdeClient.Callback = object : BlitzerdeClient.Callback {
        override fun onSuccess() {
        }

        override fun onError(e: Exception) {
            if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled)) {
                BlitzerdeNotification.showToast(e.toString())
            }
        }
    }

    init {
        confirmationFinishedNotifier.addConfirmationFinishedListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the notifier would keep a reference to a cleared view model and keep
        // calling it.
        confirmationFinishedNotifier.removeConfirmationFinishedListener(this)
    }

    fun confirmNotSeen(warningId: String) {
        blitzerdeSdk.confirmWarning(warningId, BlitzerdeClient.ConfirmationStatus.NOT_SEEN, confirmationCallback)
        // Ends the confirmation straight after sending, without waiting for the callback result.
        confirmationFinishedNotifier.finishConfirmation()
    }

    fun confirmSeen(warningId: String) {
        blitzerdeSdk.confirmWarning(warningId, BlitzerdeClient.ConfirmationStatus.SEEN, confirmationCallback)
        confirmationFinishedNotifier.finishConfirmation()
    }

    override fun onConfirmationIgnored(warning: Warning) {
        // Unlike the two user answers, this path does not call finishConfirmation.
        blitzerdeSdk.confirmWarning(warning.id, BlitzerdeClient.ConfirmationStatus.IGNORED, confirmationCallback)
    }

    override fun onConfirmationTick(remainingMillis: Long, warning: Warning) {
        // Each tick replaces the whole state, so the id always follows the tick's warning. The
        // milliseconds are narrowed to Int, converted to whole seconds and kept as text.
        _state.update { ConfirmationState(warning.id, Duration.fromMilliseconds(remainingMillis.toInt()).inWholeSeconds().toString()) }
    }
}
