/*
 * Records the device, volume and configuration that a playback used.
 */
package com.ellavio.blitzerde.shared.audio.player

import com.ellavio.blitzerde.shared.audio.config.AudioConfig

data class PlaybackResult(
    val device: String?,
    val volume: Float,
    val audioConfig: AudioConfig,
)
