/*
 * Serializable title, message and button text; decoding fails if any of the three is missing.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class AfterPurchaseScreenDto(
    val title: String,
    val message: String,
    val buttonText: String,
)
