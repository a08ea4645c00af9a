/*
 * Scales a player's left and right volume so the narrator leans toward one side, based on the
 * configured balance; all work happens in onPrepare and onRelease does nothing.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.balance

import android.media.MediaPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.VolumeMediaPlayer
import kotlin.math.abs

/**
 * Interceptor which adjusts the narrator`s volume mixing between left and right channels
 */
class BalanceAdjustingInterceptor : InterceptingMediaPlayerHandler.Interceptor {

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // Zero balance means centred output, so the player's volume stays as it is.
        if (audioConfig.balance == 0f) {
            return
        }

        val volumeMediaPlayer = mediaPlayer as? VolumeMediaPlayer
        // A player that is not a VolumeMediaPlayer is treated as being at full volume on both
        // channels.
        val originalVolume = volumeMediaPlayer?.volume ?: VolumeMediaPlayer.Volume(1f, 1f)
        val balanceVolume = getBalancedVolume(audioConfig.balance)

        balanceVolume?.let {
            mediaPlayer.setVolume(
                originalVolume.left * it.left,
                originalVolume.right * it.right
            )
        }
    }

    private fun getBalancedVolume(balance: Float): VolumeMediaPlayer.Volume? {
        // The side opposite the balance is lowered. For example, balance 0.3 gives (left 0.7,
        // right 1), and an original 0.8 per side ends at (0.56, 0.8).
        val volume = 1f - abs(balance)
        return when {
            balance > 0f -> VolumeMediaPlayer.Volume(
                left = volume,
                right = 1f
            )
            balance < 0f -> VolumeMediaPlayer.Volume(
                left = 1f,
                right = volume
            )
            else -> null
        }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {}
}
