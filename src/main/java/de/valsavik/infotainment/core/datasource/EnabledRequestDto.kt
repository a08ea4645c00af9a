/*
 * Bundles the version code, OS, last enabled state and optional purchase data into one
 * serializable value.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * The three trailing fields default to null, so callers may leave them out.
 */
@Serializable
data class EnabledRequestDto(
    val versionCode: Int,
    val lastEnabled: Boolean?,
    val os: String,
    val purchaseToken: String?,
    val billingLocale: String?,
    val appStoreFrontCountryCode: String? = null,
    val isEligibleForIntroOffer: Boolean? = null,
    val signedTransactionInfo: String? = null,
)
