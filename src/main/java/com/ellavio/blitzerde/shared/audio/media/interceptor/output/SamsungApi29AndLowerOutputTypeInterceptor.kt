package com.ellavio.blitzerde.shared.audio.media.interceptor.output

import android.content.Context
import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.SystemUtils

/** Output type interceptor for older Samsung devices that only enables the
 * speakerphone when no phone call is in progress.
 * */
internal class SamsungApi29AndLowerOutputTypeInterceptor(private val context: Context) :
    OutputTypeInterceptor(context) {

    /** Whether the last setupSpeakerPhone turned the speakerphone on; onRelease turns it off only then. */
    private var speakerPhoneSet = false

    /**
     * While a call is active, nothing is changed, so the call's routing stays untouched. Only the
     * legacy speakerphone flag is used, never the communication-device API.
     */
    @Suppress("DEPRECATION")
    override fun setupSpeakerPhone() {
        AppLogger.d { "Setting up speaker phone for older Samsung devices" }
        speakerPhoneSet = !SystemUtils.isInCall(context)
        if (speakerPhoneSet) {
            audioManager.isSpeakerphoneOn = true
            audioManager.setBluetoothScoOn(false)
        }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        if (speakerPhoneSet || audioConfig.selectedOutputTypeSelection == AudioConfig.OutputTypeSelection.PHONE_CALL) {
            super.onRelease(mediaPlayer, audioConfig)
        }
    }
}
