/*
 * Serializable trigger: a center location with a meter radius, tied to resource and channel ids.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PointTriggerDto(
    val id: String,
    val resourceId: String,
    val channelId: String,
    val center: LocationDto,
    val radiusInMeter: Int,
)
