/*
 * Routes the player's output before playback and undoes it afterwards, based on the configured
 * output selection. onPrepare uses Bluetooth SCO for PHONE_CALL and the speakerphone for DEVICE.
 * For SYSTEM it uses the speakerphone only on the VOICE_CALL stream and otherwise the default
 * output. onRelease mirrors each case but leaves non-voice SYSTEM untouched. Below Android S the
 * speaker is switched with isSpeakerphoneOn; from S on, a communication device is chosen, with the
 * flag as fallback.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.output

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.logging.AppLogger

@Suppress("DEPRECATION")
internal open class OutputTypeInterceptor(private val context: Context) :
    InterceptingMediaPlayerHandler.Interceptor {

    protected val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // Example: SYSTEM with VOICE_CALL turns the speaker on, SYSTEM with any other stream
        // clears both speaker and SCO, and any other selection changes nothing.
        when (audioConfig.selectedOutputTypeSelection) {
            AudioConfig.OutputTypeSelection.PHONE_CALL -> setupHfpOutput()
            AudioConfig.OutputTypeSelection.DEVICE -> setupSpeakerPhone()
            AudioConfig.OutputTypeSelection.SYSTEM -> {
                if (audioConfig.audioStream == AudioConfig.AudioStream.VOICE_CALL) {
                    setupSpeakerPhone()
                } else {
                    setupDefaultOutput()
                }
            }

            else -> {}
        }
    }

    /** Disables the speakerphone and Bluetooth SCO so the default output is used. */
    open fun setupDefaultOutput() {
        AppLogger.i(TAG) { "Setting up default speaker output" }
        disableSpeakerPhone()
        audioManager.setBluetoothScoOn(false)
    }

    /** Disables Bluetooth SCO and forces the speakerphone. */
    open fun setupSpeakerPhone() {
        AppLogger.i(TAG) { "Setting up speaker phone for output" }
        enabledSpeakerPhone()
        audioManager.setBluetoothScoOn(false)
    }

    open fun setupHfpOutput() {
        AppLogger.i(TAG) { "Setting up HFP output" }
        disableSpeakerPhone()
        audioManager.setBluetoothScoOn(true)
        // startBluetoothSco runs only from Android P on; older versions only get the SCO flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.startBluetoothSco()
        }
    }

    /**
     * The case is derived again from the config, not from what onPrepare did, so the config must
     * not change between the two calls.
     */
    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        when (audioConfig.selectedOutputTypeSelection) {
            AudioConfig.OutputTypeSelection.DEVICE -> {
                disableSpeakerPhone()
            }

            AudioConfig.OutputTypeSelection.SYSTEM -> {
                if (audioConfig.audioStream == AudioConfig.AudioStream.VOICE_CALL) {
                    disableSpeakerPhone()
                }
            }

            AudioConfig.OutputTypeSelection.PHONE_CALL -> {
                // SCO is torn down only if it is still on.
                if (audioManager.isBluetoothScoOn) {
                    disconnectHfpConnection()
                }
            }

            else -> {}
        }
    }

    private fun enabledSpeakerPhone() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AppLogger.i(TAG) { "Enabling speaker phone" }
            audioManager.isSpeakerphoneOn = true
            return
        }
        // From S on, the first built-in speaker among the communication devices is chosen. If none
        // exists or setCommunicationDevice returns false, the legacy flag is set instead.
        audioManager.availableCommunicationDevices
            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            ?.let { speaker ->
                AppLogger.i(TAG) { "Enabling speaker [${speaker.productName}]" }
                val wasSuccessful = audioManager.setCommunicationDevice(speaker)
                if (!wasSuccessful) {
                    AppLogger.i(TAG) { "Error - Failed to set communication device" }
                    audioManager.isSpeakerphoneOn = true // fallback
                }
            } ?: run {
            AppLogger.i(TAG) { "No built-in speaker found -> using isSpeakerphoneOn(true)" }
            audioManager.isSpeakerphoneOn = true // fallback
        }
    }

    private fun disableSpeakerPhone() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AppLogger.i(TAG) { "Disabling speaker phone" }
            audioManager.isSpeakerphoneOn = false
        } else {
            AppLogger.i(TAG) { "Clearing communication device" }
            // Both the device and the flag are reset, covering either way enabledSpeakerPhone may
            // have turned the speaker on.
            audioManager.clearCommunicationDevice()
            audioManager.isSpeakerphoneOn = false
        }
    }

    private fun disconnectHfpConnection() {
        AppLogger.i(TAG) { "Disconnecting HFP connection" }
        audioManager.stopBluetoothSco();
        audioManager.isBluetoothScoOn = false
    }

    private companion object {
        const val TAG = "OutputTypeInterceptor"
    }
}
