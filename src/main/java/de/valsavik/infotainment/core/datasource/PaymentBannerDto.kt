/*
 * Carries a payment banner's message and button label; kotlinx.serialization requires both fields
 * when decoding.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PaymentBannerDto(
    val message: String,
    val buttonText: String,
)
