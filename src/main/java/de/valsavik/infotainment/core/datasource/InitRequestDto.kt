/*
 * Holds nullable purchase and store fields for kotlinx serialization; the first three must be
 * passed explicitly, while the last three default to null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, fields still equal to their null defaults are omitted when
 * encoding.
 */
@Serializable
data class InitRequestDto(
    val purchaseToken: String?,
    val billingLocale: String?,
    val eligibleForTrial: Boolean?,
    val appStoreFrontCountryCode: String? = null,
    val isEligibleForIntroOffer: Boolean? = null,
    val signedTransactionInfo: String? = null,
)
