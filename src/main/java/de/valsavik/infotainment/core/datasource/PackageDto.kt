/*
 * Holds one purchasable package's store product IDs, price and display texts as
 * kotlinx.serialization data.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Only defaulted fields may be absent from input; any other missing key fails decoding.
 */
@Serializable
data class PackageDto(
    val id: String,
    val playStoreOfferId: String? = null,
    val appStoreProductId: String? = null,
    val title: String,
    val description: String,
    val price: String,
    val currency: String,
    val duration: String,
    val priceTag: String? = null,
    val buttonText: String,
    val label: String,
    val disclaimer: String? = null,
    val trialPeriodDays: Int? = null,
)
