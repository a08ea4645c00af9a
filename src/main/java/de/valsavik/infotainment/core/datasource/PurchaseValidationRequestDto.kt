/*
 * Serializable body carrying the purchase token that a validation request submits.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
class PurchaseValidationRequestDto(val purchaseToken: String)
