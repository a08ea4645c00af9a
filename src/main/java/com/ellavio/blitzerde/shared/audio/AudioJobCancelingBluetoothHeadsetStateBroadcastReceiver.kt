package com.ellavio.blitzerde.shared.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Cancels the playing audio job when the audio link of the Bluetooth headset goes down, so that a
 * warning is not played on in a car that was left.
 */
class AudioJobCancelingBluetoothHeadsetStateBroadcastReceiver(
    private val audioPlayer: ConfigurableAudioPlayer
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
        val previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
        AppLogger.d { "Headset audio state changed: $previousState -> $state" }

        if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED &&
            previousState != BluetoothHeadset.STATE_AUDIO_DISCONNECTED &&
            audioPlayer.isAudioJobPlaying
        ) {
            AppLogger.i { "Headset audio disconnected while an audio job plays -> canceling it" }
            audioPlayer.cancelPlayingAudioJob()
        }
    }
}
