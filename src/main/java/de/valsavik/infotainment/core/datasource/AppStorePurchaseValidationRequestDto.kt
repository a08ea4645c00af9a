/*
 * Serializable payload wrapping one string, signedTransactionInfo; as a plain class, not a data
 * class, it has no value-based equality.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
class AppStorePurchaseValidationRequestDto(val signedTransactionInfo: String)
