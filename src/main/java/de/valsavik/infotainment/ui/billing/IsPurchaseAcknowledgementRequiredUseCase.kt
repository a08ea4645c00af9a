/*
 * Returns true only when no purchase is in progress and purchaseAcknowledged is explicitly false,
 * so a null acknowledgement state counts as not required.
 */
package de.valsavik.infotainment.ui.billing

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsPurchaseAcknowledgementRequiredUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
) {
    operator fun invoke(): Boolean {
        val state = billingRepository.state.value
        return !state.purchaseInProgress && state.purchaseAcknowledged == false
    }
}
