/*
 * A MediaPlayer that records the last left/right pair passed through either setVolume overload, so
 * callers can read it back from volume. The field stays null until the first call.
 */
package com.ellavio.blitzerde.shared.audio.media

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger

internal class VolumeMediaPlayer : MediaPlayer() {

    data class Volume(val left: Float, val right: Float)

    var volume: Volume? = null
        private set

    fun setVolume(volume: Volume) {
        setVolume(volume.left, volume.right)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        AppLogger.d { "setVolume(leftVolume=$leftVolume, rightVolume=$rightVolume)" }
        super.setVolume(leftVolume, rightVolume)
        volume = Volume(leftVolume, rightVolume)
    }

    override fun toString(): String {
        return "MediaPlayer@" + hashCode()
    }
}
