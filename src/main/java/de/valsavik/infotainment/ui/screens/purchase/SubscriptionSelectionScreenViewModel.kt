/*
 * Backs a subscription selection screen: it builds its initial state from the payment config held
 * by infotainmentComponent at construction and keeps the loading flag in step with the billing
 * repository's purchase-in-progress flag. The screen changes the selection through
 * onPackageSelected and starts a purchase with onPackagePurchaseClicked. Purchase outcomes are not
 * stored in state but emitted once on purchaseEvent.
 */
package de.valsavik.infotainment.ui.screens.purchase

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.billing.BillingException
import de.valsavik.infotainment.ui.billing.BillingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionSelectionScreenViewModel @Inject constructor(
    private val billingRepository: BillingRepository,
    private val infotainmentComponent: InfotainmentComponent
) : ViewModel() {

    data class UiState(
        val bulletPoints: List<PaymentConfig.BulletPoint>,
        val packages: List<PaymentConfig.Package>,
        val selectedPackageId: String?,
        val postPurchaseInfo: PaymentConfig.PostPurchaseInfo?,
        val loading: Boolean = false
    ) {
        /**
         * Null when selectedPackageId is null or matches no package in packages.
         */
        val selectedPackage: PaymentConfig.Package?
            get() = packages.firstOrNull { it.id == selectedPackageId }
    }

    sealed interface PurchaseEvent {
        data class Success(val postPurchaseInfo: PaymentConfig.PostPurchaseInfo) : PurchaseEvent
        data class Error(val responseCode: String?) : PurchaseEvent
    }

    private val _state: MutableStateFlow<UiState>
    val state: StateFlow<UiState> get() = _state

    /**
     * Has no replay, so an event emitted while nothing collects is dropped.
     */
    private val _purchaseEvent = MutableSharedFlow<PurchaseEvent>()
    val purchaseEvent: SharedFlow<PurchaseEvent> get() = _purchaseEvent

    init {
        val paymentConfig = infotainmentComponent.state.value.paymentConfig
        val packages = paymentConfig?.packages ?: listOf()
        val bulletPoints = paymentConfig?.bulletPoints ?: listOf()
        // The config's default wins, then the first package's id. The result is null when there is
        // no config or no package, which makes onPackagePurchaseClicked do nothing.
        val defaultPackageId = paymentConfig?.defaultPackageId ?: paymentConfig?.packages?.firstOrNull()?.id
        _state = MutableStateFlow(UiState(bulletPoints, packages, defaultPackageId, null))

        // Only loading comes from the repository, and copy keeps every other field.
        viewModelScope.launchAndCollect(billingRepository.state) {
            _state.update { state ->
                state.copy(loading = it.purchaseInProgress)
            }
        }
    }

    /**
     * The id is not checked against packages, so selectedPackage may become null.
     */
    fun onPackageSelected(packageId: String) {
        _state.update { state ->
            state.copy(selectedPackageId = packageId)
        }
    }


    fun onPackagePurchaseClicked(activity: Activity) {
        // The config is read again at click time, so it may differ from the one used in init.
        val paymentConfig = infotainmentComponent.state.value.paymentConfig ?: return
        val productId = state.value.selectedPackageId ?: return

        viewModelScope.launch {
            val result = billingRepository.buySubscription(
                activity = activity,
                paymentConfig,
                productId
            )
            if (result.isSuccess) {
                // A success without postPurchaseInfo emits no event.
                paymentConfig.postPurchaseInfo?.let { _purchaseEvent.emit(PurchaseEvent.Success(it)) }
            }
            result.exceptionOrNull()?.let {
                // A failure that is not a BillingException leaves exception null, so the check
                // passes and Error(null) is emitted.
                val exception = it as? BillingException
                // A purchase cancelled by the user is not reported as an error
                if (exception?.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                    _purchaseEvent.emit(PurchaseEvent.Error(exception?.responseCodeName))
                }
            }
        }
    }
}
