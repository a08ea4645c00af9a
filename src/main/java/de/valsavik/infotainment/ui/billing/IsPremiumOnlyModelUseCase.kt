/*
 * Tells whether the payment config in the component state, read on each call, has the Play Store
 * subscription id.
 */
package de.valsavik.infotainment.ui.billing

import de.valsavik.infotainment.core.InfotainmentComponent

import javax.inject.Inject
import javax.inject.Singleton

private const val PLAY_STORE_SUBSCRIPTION_ID = "playstore_subscription"

@Singleton
internal class IsPremiumOnlyModelUseCase @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) {
    operator fun invoke(): Boolean {
        val paymentConfig = infotainmentComponent.state
            .value
            .paymentConfig
        // A null paymentConfig compares unequal, giving false.
        return paymentConfig?.id == PLAY_STORE_SUBSCRIPTION_ID
    }
}
