/*
 * Optional playback tuning values, both Double; null leaves a setting unset.
 */
package de.valsavik.infotainment.core.model

data class PlaybackSettings(
    val pauseBetweenPlayback: Double? = null,
    val repeatResources: Double? = null
)
