/*
 * Describes one playback status report as a serializable data class whose nullable fields may hold
 * null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Only location has a default, so under default decoding settings it alone may be absent from
 * input.
 */
@Serializable
data class PlaybackStatusDto(
    val resourceId: String,
    val activityId: String,
    val triggerId: String,
    val status: Int,
    val position: Int?,
    val durationSeconds: Long?,
    val errorMessage: String?,
    val timestamp: String,
    val location: LocationDto? = null,
)
