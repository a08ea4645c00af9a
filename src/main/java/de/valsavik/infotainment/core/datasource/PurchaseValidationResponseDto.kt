/*
 * Serializable validation reply; absent error or premiumFeatures decode as null, but paymentConfig
 * must be present.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
class PurchaseValidationResponseDto(
    val success: Boolean,
    val paymentConfig: PaymentConfigDto?,
    val error: String? = null,
    val premiumFeatures: Map<String, String>? = null,
)
