/*
 * Wraps one Play Billing client for subscription purchases. The client's purchase-update listener
 * pushes each result into a buffered channel, and buySubscription waits on that channel after
 * launching the billing flow. Before a purchase, buySubscription reconnects if needed, queries
 * product details, picks the offer matching the base plan and launches the flow.
 * verifyAcknowledgment can then poll subscription purchases until that purchase's token shows as
 * acknowledged. availableOfferCount is shared state, refreshed by every successful product-details
 * query, including the one made inside buySubscription.
 */
package de.valsavik.infotainment.ui.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * As a singleton, every caller shares one client and one purchase channel, so only one
 * buySubscription flow can be awaited at a time without their results mixing.
 */
@Singleton
class PlayStoreBillingManager
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val instanceIdProvider: InstanceIdProvider,
    ) {
        private companion object {
            const val TAG = "PlayStoreBillingManager"
        }

        // Offer count of the product from the last successful getAvailableSubscriptions call. It
        // is 0 until one succeeds, or when the query returns no product or no offers. A failing
        // query throws before this is set, so the previous value stays.
        var availableOfferCount: Int = 0
            private set

        // Channel to bridge the gap between the Static BillingClient Listener and the Coroutine
        private val purchaseUpdateChannel =
            Channel<Pair<BillingResult, List<Purchase>>>(Channel.BUFFERED)

        // Initialize the client immediately
        private val billingClient =
            BillingClient
                .newBuilder(context)
                .setListener { billingResult, purchases ->
                    purchaseUpdateChannel.trySend(Pair(billingResult, purchases ?: emptyList()))
                }.enablePendingPurchases(
                    PendingPurchasesParams
                        .newBuilder()
                        .enableOneTimeProducts()
                        .build(),
                ).build()

        val initialized: Boolean get() = billingClient.isReady

        // The purchase paths check this to decide whether to call startConnection first.
        val connected: Boolean
            get() =
                billingClient.connectionState ==
                    BillingClient.ConnectionState.CONNECTED

        /**
         * Explicitly starts the connection.
         */
        suspend fun startConnection(): Result<Unit> =
            runCatching {
                // Exceptions are captured in the returned Result rather than thrown. Callers here
                // ignore that Result, so a failed connect only surfaces when the query that
                // follows fails. The lambda passed here only logs and does not reconnect.
                val result = billingClient.startConnectionBlocking { AppLogger.i(TAG) { "Billing service disconnected." } }
                AppLogger.i(TAG) { "Billing Client connection finished with response code: ${result?.responseCode?.let { it.toResponseCodeName() }}" }
            }

        // Only an OK code yields the config. Any other code is logged with its debug message and
        // returned as null rather than thrown. No connection check is made first.
        suspend fun getBillingConfig(): BillingConfig? {
            val params = GetBillingConfigParams.newBuilder().build()
            val (billingResult, billingConfig) = billingClient.getBillingConfigBlocking(params)

            if (billingResult.responseCode == BillingResponseCode.OK) {
                return billingConfig
            }

            AppLogger.e(TAG) { "Failed to query billing config: ${billingResult.debugMessage}" }
            return null
        }

        // Returns the first subscription purchase in PURCHASED state, or null if there is none, so
        // pending purchases are skipped. A non-OK query result throws BillingException carrying
        // its response code.
        suspend fun getActiveSubscriptions(): Purchase? {
            if (!connected) {
                AppLogger.i(TAG) { "Billing Client not connected, starting connection for purchase" }
                startConnection()
            }

            val params =
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

            val (billingResult, purchases) = billingClient.queryPurchasesBlocking(params)

            if (billingResult.responseCode != BillingResponseCode.OK) {
                throw BillingException("Failed to check active subs", billingResult.responseCode)
            } else {
                return purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            }
        }

        suspend fun buySubscription(
            activity: Activity,
            productId: String,
            basePlanId: String,
        ): Purchase {
            if (!connected) {
                AppLogger.i(TAG) { "Billing Client not connected, starting connection for purchase" }
                startConnection()
            }

            // Get product details
            val productDetails =
                getAvailableSubscriptions(productId)
                    ?: throw BillingException("No product details found for productId=[$productId].")

            // Takes the first offer whose basePlanId matches. Its offerToken tells the flow which
            // offer to charge. A missing product or plan throws before any billing UI is shown.
            val offerDetails =
                getSubscriptionOfferDetails(productDetails, basePlanId)
                    ?: throw BillingException("No offer details found for basePlanId=[$basePlanId]")

            val productDetailsParamsList =
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerDetails.offerToken)
                        .build(),
                )

            val billingFlowParams =
                BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(instanceIdProvider.getInstanceId())
                    .build()

            // Drains results left over from earlier listener calls so that the receive below gets
            // the update for this flow. Without this, a stale buffered result would be returned as
            // this purchase.
            while (purchaseUpdateChannel.tryReceive().isSuccess) { // empty channels
                AppLogger.d(TAG) { "Cleared old purchase updates from channel." }
            }

            // Launch flow (standard API)
            billingClient.launchBillingFlow(activity, billingFlowParams)

            // Wait for the result asynchronously
            val (billingResult, purchases) = purchaseUpdateChannel.receive()

            // The receive above suspends with no timeout until the listener delivers. Cancelling
            // the calling coroutine is the only other way out.
            return resolvePurchase(billingResult, purchases)
        }

        // Any non-OK code, user cancellation included, throws with that code. An OK result with an
        // empty list also throws. When several purchases arrive, only the first is returned.
        private fun resolvePurchase(
            billingResult: BillingResult,
            purchases: List<Purchase>,
        ): Purchase {
            if (billingResult.responseCode != BillingResponseCode.OK) {
                throw BillingException("Purchase failed", billingResult.responseCode)
            }

            val purchase =
                purchases.firstOrNull()
                    ?: throw BillingException(
                        "No purchase data found after successful billing flow",
                        billingResult.responseCode,
                    )

            return purchase
        }

        // Returns null when the product has no subscription offers or none matches basePlanId.
        // When several offers share the same base plan, the first in list order wins.
        private fun getSubscriptionOfferDetails(
            productDetails: ProductDetails,
            basePlanId: String,
        ): ProductDetails.SubscriptionOfferDetails? =
            productDetails.subscriptionOfferDetails?.find { it.basePlanId == basePlanId }

        // Queries a single SUBS product without checking the connection first. A non-OK code
        // throws; otherwise the first details entry, or null, is returned. As a side effect it
        // sets availableOfferCount: for example, a product with a base-plan offer and a trial
        // offer sets it to 2.
        suspend fun getAvailableSubscriptions(productId: String): ProductDetails? {
            val params =
                QueryProductDetailsParams
                    .newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product
                                .newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        ),
                    ).build()

            val (billingResult, productDetailsResult) = billingClient.queryProductDetailsBlocking(params)

            if (billingResult.responseCode != BillingResponseCode.OK) {
                throw BillingException("Failed to query product details", billingResult.responseCode)
            }

            val productDetails = productDetailsResult.productDetailsList.firstOrNull()
            availableOfferCount = productDetails?.subscriptionOfferDetails?.size ?: 0

            return productDetails
        }

        // Returns normally once the purchase with this token reports acknowledged, and throws
        // BillingException when the timeout passes first. A non-OK query result, a missing
        // purchase and an unacknowledged purchase all just wait pollInterval and try again. With
        // the defaults, at most about ten polls fit in 5 s, fewer if queries take time.
        suspend fun verifyAcknowledgment(
            purchaseToken: String,
            timeout: Duration = 5.seconds,
            pollInterval: Duration = 500.milliseconds,
        ) {
            val start = System.currentTimeMillis()
            // The deadline uses wall-clock milliseconds, so query time counts against it. A poll
            // that starts just before the deadline can still run past it before the loop exits.
            while (System.currentTimeMillis() - start < timeout.inWholeMilliseconds) {
                val params =
                    QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()

                val (billingResult, purchases) = billingClient.queryPurchasesBlocking(params)
                if (billingResult.responseCode != BillingResponseCode.OK) {
                    delay(pollInterval)
                    continue
                }

                val purchase = purchases.firstOrNull { it.purchaseToken == purchaseToken }

                if (purchase != null && purchase.isAcknowledged) {
                    AppLogger.i(TAG) { "Purchase acknowledged after polling." }
                    return
                }

                delay(pollInterval)
            }

            throw BillingException("Timeout waiting for purchase acknowledgment.")
        }
    }
