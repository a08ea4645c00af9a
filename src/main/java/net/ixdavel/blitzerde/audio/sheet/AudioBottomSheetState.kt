/*
 * Immutable snapshot of the five audio settings the bottom sheet shows; data class equality
 * compares all fields.
 */
package net.ixdavel.blitzerde.audio.sheet

import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

data class AudioBottomSheetState(
    val userVolumeEnabled: Boolean,
    val userVolume: Float,
    val audioOutputState: AudioConfig.OutputType,
    val navigationCommandsEnabled : Boolean,
    val audioEnabled : Boolean
)
