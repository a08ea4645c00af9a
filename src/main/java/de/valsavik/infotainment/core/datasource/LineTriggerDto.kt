/*
 * Carries one line trigger's ids, polyline, distance and heading limits and bounding box as
 * serializable data.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses these property names as the encoded field names.
 */
@Serializable
data class LineTriggerDto(
    val id: String,
    val resourceId: String,
    val channelId: String,
    val polyline: List<LocationDto>,
    val maxDistanceMeters: Int,
    val maxHeadingDiffDegrees: Int,
    val bBox: BoundingBoxDto,
)
