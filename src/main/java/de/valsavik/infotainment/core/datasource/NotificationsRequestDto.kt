/*
 * Serializable payload with a required location; speed and both car flags default to null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsRequestDto(
    val location: LocationDto,
    val speedKmh: Double? = null,
    val carConnected: Boolean? = null,
    val carSessionActive: Boolean? = null
)
