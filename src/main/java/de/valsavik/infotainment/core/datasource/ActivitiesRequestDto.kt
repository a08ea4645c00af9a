/*
 * Serializable payload of a location, a nullable speed in km/h, car connection and session flags,
 * and channel names.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class ActivitiesRequestDto(
    val location: LocationDto,
    val speedKmh: Double?,
    val carConnected: Boolean,
    val carSessionActive: Boolean,
    val channels: List<String>
)
