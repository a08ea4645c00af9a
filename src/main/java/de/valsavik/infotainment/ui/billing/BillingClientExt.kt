/*
 * Turns Play Billing callback calls into suspend functions, each suspending until its listener
 * fires once and then returning the listener's values. Results with their payloads come back as
 * pairs, so callers must check the response code themselves. Connecting adds a timeout and splits
 * disconnects into an early failure or a later callback. Two helpers read offer tags for a free
 * trial and turn response codes into log labels.
 */
package de.valsavik.infotainment.ui.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

// Returns null when the connection is not established within the timeout.
suspend fun BillingClient.startConnectionBlocking(
    timeout: Duration = 5.toDuration(DurationUnit.SECONDS),
    onBillingServiceDisconnected: () -> Unit
): BillingResult? {
    // When the timeout elapses, the inner suspension is cancelled and null is returned, so callers
    // cannot tell a timeout from a setup result except by null.
    return withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine { continuation ->
            startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Any setup result, including failure codes, completes the call; only a
                    // disconnect before setup produces an exception.
                    continuation.resume(billingResult)
                }

                override fun onBillingServiceDisconnected() {
                    // isCompleted is also true after a timeout has cancelled the wait, so a
                    // disconnect arriving then goes to the caller's callback instead of throwing.
                    if (!continuation.isCompleted) {
                        continuation.resumeWithException(IllegalStateException("Billing service disconnected before connection could be established."))
                    } else {
                        onBillingServiceDisconnected.invoke()
                    }
                }
            })
        }
    }
}

/**
 * The config may be null, so read the response code before using it.
 */
suspend fun BillingClient.getBillingConfigBlocking(params: GetBillingConfigParams): Pair<BillingResult, BillingConfig?> {
    return suspendCancellableCoroutine { continuation ->
        getBillingConfigAsync(params, object : BillingConfigResponseListener {
            override fun onBillingConfigResponse(billingResult: BillingResult, billingConfig: BillingConfig?) {
                continuation.resume(billingResult to billingConfig)
            }
        })
    }
}

/**
 * Only the acknowledgement result is returned; the purchase itself is not re-queried.
 */
suspend fun BillingClient.acknowledgePurchaseBlocking(params: AcknowledgePurchaseParams): BillingResult {
    return suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(params) { continuation.resume(it) }
    }
}

/**
 * The list is handed over as the listener gives it, paired with its result.
 */
suspend fun BillingClient.queryPurchasesBlocking(params: QueryPurchasesParams): Pair<BillingResult, List<Purchase>> {
    return suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(params, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>) {
                continuation.resume(billingResult to purchasesList)
            }
        })
    }
}

/**
 * Product details are returned whole, paired with their result, for callers to unpack.
 */
suspend fun BillingClient.queryProductDetailsBlocking(params: QueryProductDetailsParams): Pair<BillingResult, QueryProductDetailsResult> {
    return suspendCancellableCoroutine { continuation ->
        queryProductDetailsAsync(params, object : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(
                result: BillingResult,
                detailsList: QueryProductDetailsResult
            ) {
                continuation.resume(result to detailsList)
            }
        })
    }
}

/**
 * A free trial is recognised only by the "trial" offer tag, not by looking at the pricing phases.
 */
fun ProductDetails.SubscriptionOfferDetails.hasFreeTrial(): Boolean {
    return "trial" in offerTags
}

/**
 * A null code, meaning no code came from the library, maps to a bare "CLIENT_ERROR"; other codes
 * keep their number, so an unlisted 42 becomes "UNKNOWN_ERROR (42)".
 */
fun Int?.toResponseCodeName(): String {
    return when (this) {
        null -> "CLIENT_ERROR"
        BillingResponseCode.OK -> "OK ($this)"
        BillingResponseCode.USER_CANCELED -> "USER_CANCELED ($this)"
        BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE ($this)"
        BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE ($this)"
        BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE ($this)"
        BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR ($this)"
        BillingResponseCode.ERROR -> "ERROR ($this)"
        BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED ($this)"
        BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED ($this)"
        BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED ($this)"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED ($this)"
        BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT ($this)"
        BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR ($this)"
        else -> "UNKNOWN_ERROR ($this)"
    }
}
