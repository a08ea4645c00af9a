/*
 * Serializable coordinate pair; lat and lng have no defaults, so decoding requires both.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class LocationDto(
    val lat: Double,
    val lng: Double,
)
