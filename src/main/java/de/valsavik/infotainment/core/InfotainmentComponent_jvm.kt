/*
 * Adds Play Store billing and playback extensions to InfotainmentComponent: a config builder that
 * leaves its last three fields null, a payment initializer that returns the product id, a purchase
 * verifier that stores any returned payment config in state and then refreshes channels, and a
 * seek that takes milliseconds.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.verifyPurchase
import de.valsavik.infotainment.core.logger.SdkLogger
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.milliseconds

private const val TAG = "InfotainmentComponent"

fun BillingConfig.Companion.forPlayStore(
    billingLocale: String?,
    eligibleForTrial: Boolean?,
    purchaseToken: String?,
): BillingConfig =
    BillingConfig(
        billingLocale = billingLocale,
        eligibleForTrial = eligibleForTrial,
        purchaseToken = purchaseToken,
        null,
        null,
        null,
    )

suspend fun InfotainmentComponent.initPayment(): String =
    infotainmentClient
        .initializePayment()
        .onFailure { error -> SdkLogger.e(TAG, error) { "Failed to initialize service side payment" } }
        .getOrThrow()
        .productId

suspend fun InfotainmentComponent.verifyPurchase(purchaseToken: String) {
    infotainmentClient
        .verifyPurchase(purchaseToken)
        .onFailure { error ->
            SdkLogger.e(TAG, error) { "Failed to verify purchase" }
            // A failure is logged and rethrown, so the state update and the channel refresh below
            // only run after a successful verification.
            throw error
        }
        .onSuccess {
            SdkLogger.i(TAG) { "Reported purchase for packageId: $purchaseToken" }
        }.getOrNull().let { paymentConfig ->
            _state.update { state ->
                state.copy(
                    paymentConfig = paymentConfig ?: state.paymentConfig,
                )
            }
        }

    channelRepository.refreshChannels()
}

/**
 * Seek to a position in the current playback
 */
fun InfotainmentComponent.seekTo(position: Long) {
    // The position is read as milliseconds, so 1500 becomes a 1.5 second Duration.
    playbackRepository.seekTo(position.milliseconds)
}
