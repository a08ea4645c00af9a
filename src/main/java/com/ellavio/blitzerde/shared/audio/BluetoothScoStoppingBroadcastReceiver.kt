package com.ellavio.blitzerde.shared.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.SystemUtils

/**
 * Stops a Bluetooth SCO link that comes up while no audio job plays, so that the headset is not
 * held in call mode by the app after its audio is done. A link of a phone call is left alone.
 */
class BluetoothScoStoppingBroadcastReceiver(
    private val context: Context,
    private val audioPlayer: ConfigurableAudioPlayer
) : BroadcastReceiver() {

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)

        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED &&
            !audioPlayer.isAudioJobPlaying &&
            !SystemUtils.isInCall(context)
        ) {
            AppLogger.i { "Bluetooth SCO connected without an audio job -> stopping SCO" }
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }
    }
}
