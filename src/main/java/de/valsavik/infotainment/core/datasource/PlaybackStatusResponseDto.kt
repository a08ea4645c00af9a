/*
 * Playback status reply with a success flag and message; quota and notification default to null
 * when omitted.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackStatusResponseDto(
    val success: Boolean,
    val message: String,
    val quota: QuotaDto? = null,
    val notification: NotificationDto? = null,
)
