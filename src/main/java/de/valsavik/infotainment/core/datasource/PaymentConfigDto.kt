/*
 * Holds a serializable payment configuration record in which only id and model are required.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when optional keys are missing, so callers must handle
 * null for each of them.
 */
@Serializable
data class PaymentConfigDto(
    val id: String,
    val model: String,
    val premiumLabel: String? = null,
    val bulletPoints: List<BulletPointDto>? = null,
    val packages: List<PackageDto>? = null,
    val defaultPackageId: String? = null,
    val paymentBanner: PaymentBannerDto? = null,
    val afterPurchaseScreen: AfterPurchaseScreenDto? = null,
    val isPremium: Boolean? = null,
)
