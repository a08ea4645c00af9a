package com.ellavio.blitzerde.shared.audio.media.interceptor.output

import android.content.Context
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.SystemUtils

/** Output type interceptor for older Samsung devices that only enables the
 * speakerphone when no phone call is in progress.
 * */
internal class SamsungApi29AndLowerOutputTypeInterceptor(private val context: Context) :
    OutputTypeInterceptor(context) {

    /**
     * While a call is active, nothing is changed, so the call's routing stays untouched. Only the
     * legacy speakerphone flag is used, never the communication-device API.
     */
    @Suppress("DEPRECATION")
    override fun setupSpeakerPhone() {
        AppLogger.d { "Setting up speaker phone for older Samsung devices" }
        if (!SystemUtils.isInCall(context)) {
            audioManager.isSpeakerphoneOn = true
            audioManager.setBluetoothScoOn(false)
        }
    }
}
