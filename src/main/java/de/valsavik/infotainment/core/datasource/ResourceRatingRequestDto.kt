/*
 * Serializable request body holding one integer rating; the JSON key matches the property name.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class ResourceRatingRequestDto(
    val rating: Int,
)
