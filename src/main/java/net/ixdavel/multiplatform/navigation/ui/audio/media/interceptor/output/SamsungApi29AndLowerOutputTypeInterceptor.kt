package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output

import android.content.Context
import android.telephony.TelephonyManager

import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Only forces the device speaker as output device when no phone call is in progress.
 * An in progress phone call always has priority.
 *
 * @param context is mapped to a [TelephonyManager] to read the current call state
 *
 * @see [TelephonyManager.CALL_STATE_IDLE]
 * @see [TelephonyManager.CALL_STATE_RINGING]
 * @see [TelephonyManager.CALL_STATE_OFFHOOK]
 */
class SamsungApi29AndLowerOutputTypeInterceptor(private val context: Context) : OutputTypeInterceptor(context) {

    /**
     * Setup the speaker of the device as the output channel of the
     * streams, unless a phone call is in progress.
     */
    @Suppress("DEPRECATION")
    override fun setupDeviceSpeakerOutput() {
        GMLog.d("[${Thread.currentThread().id}]: setupDeviceSpeakerOutput")
        // A ringing or off-hook call leaves routing untouched, so the call keeps its current
        // output.
        if (!isInPhoneCall(context)) {
            audioManager.isSpeakerphoneOn = true
            audioManager.isBluetoothScoOn = false
        }
    }

    @Suppress("DEPRECATION")
    private fun isInPhoneCall(context: Context): Boolean = try {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val callState = telephonyManager.callState
        callState != TelephonyManager.CALL_STATE_IDLE
    } catch (e: Exception) {
        GMLog.e(e.toString())
        false
    }
}
