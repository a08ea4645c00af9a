/*
 * Serializable reply whose three fields all default to null, so input that omits any of them still
 * decodes.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class ActivitiesResponseDto(
    val nextUpdateIntervalMs: Int? = null,
    val activities: List<ActivityDto>? = null,
    val notification: NotificationDto? = null
)
