/*
 * Holds resource triggers, a timestamp string, a location, and nullable speed and heading for
 * kotlinx serialization.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class ShouldPlayRequestDto(
    val resourceTriggers: List<ResourceTriggerDto>,
    val timestamp: String,
    val location: LocationDto,
    val speedKmh: Double?,
    val headingDegrees: Double?
)
