/*
 * Holds billing values for store locale, trial and offer eligibility, and transactions; every
 * field may be null.
 */
package de.valsavik.infotainment.core

/**
 * Configuration for billing.
 */
public data class BillingConfig(
    val billingLocale: String?,
    val eligibleForTrial: Boolean?,
    val purchaseToken: String? = null,
    val appStoreFrontCountryCode: String?,
    val isEligibleForIntroOffer: Boolean?,
    val signedTransactionInfo: String?,
) {
    companion object
}
