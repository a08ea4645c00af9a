/*
 * Serializable holder for optional playback pause and repeat values; missing fields become null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackSettingsDto(
    val pauseBetweenPlayback: Double? = null,
    val repeatResources: Double? = null
)
