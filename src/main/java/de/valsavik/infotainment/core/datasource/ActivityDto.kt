/*
 * Serializable activity record identified by its id, with an optional location and optional line
 * and point trigger lists.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Location and trigger lists missing from the input decode as null.
 */
@Serializable
data class ActivityDto(
    val id: String,
    val location: LocationDto? = null,
    val lineTrigger: List<LineTriggerDto>? = null,
    val pointTrigger: List<PointTriggerDto>? = null,
)
