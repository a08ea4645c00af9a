/*
 * Subclasses MediaPlayer so that the last volume set through either setVolume overload is logged
 * and can be read back as a Volume pair.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media

import android.media.MediaPlayer

import net.ixdavel.multiplatform.core.logging.GMLog

class VolumeMediaPlayer : MediaPlayer() {

    /**
     * Null until the first setVolume call; only this class can change it.
     */
    var volume: Volume? = null
        private set

    fun setVolume(volume: Volume) {
        setVolume(volume.left, volume.right)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        GMLog.d("setVolume(leftVolume=$leftVolume, rightVolume=$rightVolume)")
        super.setVolume(leftVolume, rightVolume)
        this.volume = Volume(leftVolume, rightVolume)
    }

    data class Volume(val left: Float, val right: Float)
}
