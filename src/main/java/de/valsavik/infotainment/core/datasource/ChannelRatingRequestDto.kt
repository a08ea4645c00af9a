/*
 * Serializable request body carrying only an integer rating.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class ChannelRatingRequestDto(
    val rating: Int
)
