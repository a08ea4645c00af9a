/*
 * A serializable payment-initialisation reply: a product id plus an optional group id that
 * defaults to null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
public data class InitPaymentResponseDto(
    val productId: String,
    val subscriptionGroupId: String? = null,
)
