/*
 * Drives a retry action for a failed purchase: each retry launches a coroutine that sets a loading
 * flag, asks the billing repository to verify an active purchase, logs any failure, and clears the
 * flag on either outcome. The screen reads that flag through the state flow.
 */
package de.valsavik.infotainment.ui.screens.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.shared.logging.AppLogger

import de.valsavik.infotainment.ui.billing.BillingRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PurchaseFailedScreenViewModel @Inject constructor(
    private val billingRepository: BillingRepository,
) : ViewModel() {
    private companion object {
        const val TAG = "PurchaseFailedScreenViewModel"
    }

    // Exposed read-only; updated internally through the mutable instance behind it.
    val state: StateFlow<UiState> = MutableStateFlow(UiState())

    /**
     * Repeated taps launch separate coroutines, so whichever one finishes first clears loading.
     */
    fun onRetryClick() {
        this.viewModelScope.launch {
            (state as MutableStateFlow).update { it.copy(loading = true) }
            billingRepository.verifyActivePurchase()
                .onSuccess {
                    // The earlier cast lets this and later updates write to the flow directly.
                    state.update { it.copy(loading = false) }
                }.onFailure {
                    AppLogger.e(Companion.TAG, it) { "Purchase verification failed." }
                    state.update { it.copy(loading = false) }
                }
        }
    }

    data class UiState(
        val loading: Boolean = false,
    )
}
