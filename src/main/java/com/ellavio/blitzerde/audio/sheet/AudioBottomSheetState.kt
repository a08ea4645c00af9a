/*
 * Immutable snapshot of the audio bottom sheet's settings: volume and its toggle, output type,
 * navigation commands and audio.
 */
package com.ellavio.blitzerde.audio.sheet

import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

data class AudioBottomSheetState(
    val userVolumeEnabled: Boolean,
    val userVolume: Float,
    val audioOutputState: AudioConfig.OutputType,
    val navigationCommandsEnabled: Boolean,
    val audioEnabled: Boolean
)
