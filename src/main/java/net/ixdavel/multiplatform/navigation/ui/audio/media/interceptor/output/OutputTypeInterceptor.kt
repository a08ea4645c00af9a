package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler

/**
 * Base implementation of [InterceptingMediaPlayerHandler.Interceptor] for managing the output type of the media player.
 * On release, an active Bluetooth SCO (HFP) connection is disconnected.
 */
@Suppress("DEPRECATION")
open class OutputTypeInterceptor(private val context: Context) : InterceptingMediaPlayerHandler.Interceptor {

    /**
     * The manager is looked up from the context on every access, not cached.
     */
    protected val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // Any other output type leaves the speakerphone and SCO flags as they are.
        when (audioConfig.desiredOutputType) {
            AudioConfig.OutputType.SYSTEM -> {
                setupDefaultOutput()
            }
            AudioConfig.OutputType.DEVICE -> {
                setupDeviceSpeakerOutput()
            }
            AudioConfig.OutputType.PHONE_CALL -> {
                setupHfpOutput()
            }
            else -> {
            }
        }
    }

    /**
     * Leaves the routing to the system by turning off both the speakerphone and Bluetooth SCO.
     */
    open fun setupDefaultOutput() {
        GMLog.d("[${Thread.currentThread().id}]: setupDefaultOutput")
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = false
    }

    /**
     * Setup the speaker of the device as the output channel of the streams.
     */
    open fun setupDeviceSpeakerOutput() {
        GMLog.d("[${Thread.currentThread().id}]: setupDeviceSpeakerOutput")
        audioManager.isSpeakerphoneOn = true
        audioManager.isBluetoothScoOn = false
    }

    /**
     * Setup the output through a hands-free device connected via HFP (Bluetooth SCO).
     */
    open fun setupHfpOutput() {
        GMLog.d("[${Thread.currentThread().id}]: setupHfpOutput")
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = true
        // From P on, the SCO link is also started explicitly. On older versions only the SCO flag
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.startBluetoothSco()
        } else {
            audioManager.isBluetoothScoOn = true
        }
    }

    /**
     * Runs whatever output type was prepared. It tears down SCO only if the flag still reads on at
     * release time.
     */
    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        if (audioManager.isBluetoothScoOn) {
            disconnectHfpConnection()
        }
    }

    /**
     * Stops the SCO link first, then clears the flag that setupHfpOutput raised.
     */
    open fun disconnectHfpConnection() {
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
    }
}
