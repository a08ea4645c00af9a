/*
 * Keeps one observable billing state for Play Store subscriptions and runs the connect, purchase
 * and verification steps that fill it. initializeBilling connects the billing manager, reads any
 * active subscription, asks the infotainment component which product to sell, checks its offers
 * for a free trial and caches the resulting BillingConfig in the state. buySubscription depends on
 * the product id stored by that call, launches the purchase, verifies it with the server and waits
 * for Play Store acknowledgment. It ends every attempt by re-reading the active subscription, so
 * the acknowledgement flag and the stored purchase token follow the Play Store. The billing
 * manager is only resolved on first use.
 */
package de.valsavik.infotainment.ui.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.Lazy
import de.valsavik.infotainment.core.BillingConfig
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.forPlayStore
import de.valsavik.infotainment.core.initPayment
import de.valsavik.infotainment.core.verifyPurchase
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.PaymentConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@Singleton
class BillingRepository
    @Inject
    constructor(
        private val lazyPlayStoreBillingManager: Lazy<PlayStoreBillingManager>,
        private val infotainmentComponent: InfotainmentComponent,
    ) {
        // A null purchaseAcknowledged means no active subscription was found or the lookup failed,
        // which differs from false, an existing but unacknowledged purchase.
        data class BillingState(
            val productId: String? = null,
            val hasPremiumAccess: Boolean = false,
            val purchaseInProgress: Boolean = false,
            val purchaseAcknowledged: Boolean? = null,
            val billingConfig: BillingConfig? = null,
        )

        // All writes go through update, which applies each copy atomically against the current
        // value, and callers only see the read-only state.
        private val mutableState: MutableStateFlow<BillingState> = MutableStateFlow(BillingState())
        val state: StateFlow<BillingState>
            get() = mutableState

        // Each access calls Lazy.get(), which creates the manager on first use and then returns
        // the same instance.
        private val playStoreBillingManager: PlayStoreBillingManager
            get() = lazyPlayStoreBillingManager.get()

        suspend fun initializeBilling(): BillingConfig {
            val currentConfig = mutableState.value.billingConfig

            // Both checks are needed: if an earlier run connected but threw before caching a
            // config, the whole sequence runs again.
            if (playStoreBillingManager.initialized && currentConfig != null) {
                AppLogger.d(TAG) { "Billing Client already initialized." }
                return currentConfig
            }

            val initResult = playStoreBillingManager.startConnection()
            if (initResult.isSuccess) {
                AppLogger.i(TAG) { "Billing Client connection successful."}
            }
            // Nothing has been written to the state yet, so a failed connection leaves the
            // previous state unchanged.
            initResult.exceptionOrNull()?.let { cause ->
                throw Exception("Failed to connect Billing Client.", cause)
            }
            val activeSubscription: Purchase? = playStoreBillingManager.getActiveSubscriptions()
            if (activeSubscription != null) {
                AppLogger.i(TAG) {
                    "Active subscription summary: " +
                        "products=${activeSubscription.products.joinToString()}, " +
                        "isAcknowledged=${activeSubscription.isAcknowledged}, " +
                        "purchaseState=${activeSubscription.purchaseState}, " +
                        "isAutoRenewing=${activeSubscription.isAutoRenewing}"
                }
            }
            // This is written before the server call, so it stays up to date even if initPayment
            // throws afterwards.
            mutableState.update { it.copy(purchaseAcknowledged = activeSubscription?.isAcknowledged) }
            // Ask server which product to sell
            val productId = infotainmentComponent.initPayment()
            // buySubscription reads this value and fails with a BillingException if it was never
            // stored.
            mutableState.update { it.copy(productId = productId) }
            AppLogger.i(TAG) { "Product Id [$productId] received from Server" }
            val availableProducts = playStoreBillingManager.getAvailableSubscriptions(productId)
            AppLogger.i(TAG) { "Available subscriptions: $availableProducts" }
            // A missing product or a null offer list counts as no trial; one offer with a trial is
            // enough to make this true.
            val hasFreeTrial = availableProducts?.subscriptionOfferDetails?.any { offer ->
                offer.hasFreeTrial()
            } ?: false
            AppLogger.i(TAG) { "Free trial available: $hasFreeTrial" }
            // Preferring device-level Play Store country from Billing Client.
            val playStoreConfig = playStoreBillingManager.getBillingConfig()
            if (playStoreConfig != null) {
                AppLogger.i(TAG) { "Using Country Code: ${playStoreConfig.countryCode}" }
            }
            // countryCode is null when the Play Store config is unavailable. The purchase token is
            // null without an active subscription.
            val billingConfig = BillingConfig.forPlayStore(
                billingLocale = playStoreConfig?.countryCode,
                eligibleForTrial = hasFreeTrial,
                purchaseToken = activeSubscription?.purchaseToken
            )
            // Caching the config here is what lets later calls return early at the initialization
            // check.
            mutableState.update { it.copy(billingConfig = billingConfig) }
            return billingConfig
        }

        // A missing token and any verification error both become a failed Result. The
        // acknowledgement flag is refreshed first, even when verification fails.
        suspend fun verifyActivePurchase(): Result<Unit> = runCatching {
            val activeSubscription: Purchase? = playStoreBillingManager.getActiveSubscriptions()
            mutableState.update { it.copy(purchaseAcknowledged = activeSubscription?.isAcknowledged) }

            // The safe call also covers a null subscription, so having no subscription fails the
            // same way as having no token.
            if (activeSubscription?.purchaseToken == null) {
                throw BillingException("No purchase token available to verify purchase.")
            }
            verifyPurchase(activeSubscription)
        }

        suspend fun buySubscription(
            activity: Activity,
            paymentConfig: PaymentConfig,
            packageId: String,
        ): Result<Purchase> {
            // Looked up outside runCatching so both result branches can report price and currency.
            // An unknown package id reports "unknown" instead of failing here.
            val selectedPackage = paymentConfig.packages.firstOrNull { pack: PaymentConfig.Package ->
                pack.id == packageId
            }

            return runCatching {
                // Set inside runCatching; the closing also block clears it whether the purchase
                // succeeds or fails.
                mutableState.update { it.copy(purchaseInProgress = true) }

                MetricDispatcher.purchase(
                    ACTION_CHECKOUT_STARTED,
                    mapOf(
                        "packageId" to packageId,
                        PRICE to (selectedPackage?.price ?: "unknown"),
                        CURRENCY to (selectedPackage?.currency ?: "unknown"),
                    )
                )
                AppLogger.i(TAG) { "Starting Play Store subscription purchase for package Id: $packageId" }

                // Resolve the launch target of the selected package from PaymentConfig.
                val basePlanId = paymentConfig.packages.firstOrNull { pack: PaymentConfig.Package ->
                    pack.id == packageId
                }?.storeProductId
                    ?: throw BillingException("No storeProductId found for packageId: $packageId")

                // Reset so syncPlayStoreAcknowledgment does not skip the wait because an earlier
                // subscription was already acknowledged.
                mutableState.update { it.copy(purchaseAcknowledged = false) }

                // Comes from initializeBilling; calling this method first makes the purchase fail
                // here.
                val productId = mutableState.value.productId
                    ?: throw BillingException("Product Id not initialized before purchase.")
                AppLogger.i(TAG) { "Buying subscription with basePlanId: $basePlanId" }
                val purchase = playStoreBillingManager.buySubscription(activity, productId, basePlanId)
                // If server verification throws, the whole attempt counts as failed even though
                // the Play Store purchase went through.
                verifyPurchase(purchase)
                purchase
            }
                .onFailure { throwable -> AppAnalytics.postError(throwable) }
                .fold(
                    onSuccess = { purchase ->
                        AppLogger.i(TAG) { "Subscription purchase successful" }
                        MetricDispatcher.purchase(
                            ACTION_COMPLETED,
                            mapOf(
                                "packageId" to packageId,
                                PRICE to (selectedPackage?.price ?: "unknown"),
                                CURRENCY to (selectedPackage?.currency ?: "unknown"),
                                ORDER_ID to (purchase.orderId ?: "unknown"),
                            )
                        )
                        Result.success(purchase)
                    },
                    onFailure = { throwable ->
                        if (throwable is BillingException &&
                            throwable.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // Only a BillingException with the USER_CANCELED response code counts
                            // as a cancellation; every other error is reported as a failure with
                            // its message, the billing country and the offer count.
                            MetricDispatcher.purchase(ACTION_CANCELED, mapOf("packageId" to packageId))
                        } else {
                            MetricDispatcher.purchase(
                                ACTION_FAILED,
                                mapOf(
                                    "packageId" to packageId,
                                    REASON to (throwable.message ?: "unknown"),
                                    PLAY_STORE_COUNTRY to (mutableState.value.billingConfig?.billingLocale ?: "unknown"),
                                    OFFER_COUNT to playStoreBillingManager.availableOfferCount
                                )
                            )
                        }
                        Result.failure(throwable)
                    }
                )
                .also {
                    // Runs after both branches, so the acknowledgement flag and token are re-read
                    // from the Play Store before purchaseInProgress is cleared.
                    updateAcknowledgementState()
                    mutableState.update { it.copy(purchaseInProgress = false) }
                }
        }

        // The server is asked first; if it rejects the token, the Play Store acknowledgment wait
        // never starts.
        private suspend fun verifyPurchase(purchase: Purchase) {
            AppLogger.i(TAG) { "Verifying purchase with token: ${purchase.purchaseToken}" }
            val purchaseToken = purchase.purchaseToken
            infotainmentComponent.verifyPurchase(purchaseToken)
            syncPlayStoreAcknowledgment(purchaseToken)
        }

        /**
         * Waits until the Play Store reports the purchase as acknowledged, unless it already is,
         * and then refreshes the acknowledgement state.
         */
        suspend fun syncPlayStoreAcknowledgment(purchaseToken: String) {
            // Only true skips the wait; null and false both wait for the Play Store.
            if (mutableState.value.purchaseAcknowledged == true) {
                AppLogger.i(TAG) { "Purchase already acknowledged, skipping acknowledgment sync." }
                return
            }
            AppLogger.i(TAG) { "Waiting for acknowledgment of purchase" }
            playStoreBillingManager.verifyAcknowledgment(purchaseToken)
            AppLogger.i(TAG) { "Purchase acknowledged" }
            updateAcknowledgementState()
        }

        // Lookup errors are logged and swallowed, so this never throws; a failure sets the flag
        // and the cached token to null.
        private suspend fun updateAcknowledgementState() {
            val activeSubscription: Purchase? = runCatching {
                playStoreBillingManager.getActiveSubscriptions()
            }.onFailure { error ->
                AppLogger.e(TAG, error) { "Failed to get active subscription for acknowledgement state." }
            }.getOrNull()

            mutableState.update { billingState: BillingState ->
                billingState.copy(
                    purchaseAcknowledged = activeSubscription?.isAcknowledged,
                    billingConfig = billingState.billingConfig?.copy(
                        purchaseToken = activeSubscription?.purchaseToken
                    )
                ).also { updated -> AppLogger.d(TAG) { "Updated billing state: $updated" } }
            }
        }

        private companion object {
            const val TAG = "BillingRepository"

            /**
             * Action names passed to MetricDispatcher.purchase; the keys below name the fields in
             * each event's map.
             */
            const val ACTION_CHECKOUT_STARTED = "checkout_started"
            const val ACTION_COMPLETED = "completed"
            const val ACTION_FAILED = "failed"
            const val ACTION_CANCELED = "canceled"

            const val PRICE = "price"
            const val CURRENCY = "currency"
            const val REASON = "reason"
            const val ORDER_ID = "orderId"
            const val PLAY_STORE_COUNTRY = "playStoreCountry"
            const val OFFER_COUNT = "offerCount"
        }
    }
