/*
 * Opens a dedicated Bluetooth headset audio link before a phone-call-type prompt plays, and closes
 * it on release. onPrepare asks the adapter for a headset profile proxy, blocks its thread until
 * the proxy callback arrives or the timeout passes, then starts a virtual voice call on the first
 * connected headset device. onRelease stops that call and closes the proxy. The connectedHeadset
 * field carries the proxy between the two, so onRelease is expected to follow onPrepare.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.MediaPlayer
import android.telephony.TelephonyManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler

class BluetoothHeadsetConnectionInterceptor(private val context: Context) :
    InterceptingMediaPlayerHandler.Interceptor {

    /**
     * Written by the profile-listener callback and read by onPrepare and onRelease; null while no
     * proxy has been obtained.
     */
    private var connectedHeadset: BluetoothHeadset? = null

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        if (audioConfig.desiredOutputType != AudioConfig.OutputType.PHONE_CALL) {
            GMLog.d("Audio output is not HFP")
            return
        }

        // An ongoing or ringing call already uses the headset link, so no virtual call is started.
        if (isInPhoneCall(context)) {
            GMLog.d("Voice call active - No dedicated connection possible")
            return
        }

        val profileLock = ReentrantLock()
        val profileCondition = profileLock.newCondition()
        // The callback sets this under the lock, so a proxy that arrives before the wait begins is
        // not missed.
        var proxyReceived = false

        BluetoothAdapter.getDefaultAdapter().getProfileProxy(
            context,
            BluetoothProfileListener {
                connectedHeadset = it

                profileLock.withLock {
                    proxyReceived = true
                    profileCondition.signalAll()
                }
            },
            BluetoothProfile.HEADSET
        )

        profileLock.withLock {
            GMLog.d("Waiting for bluetooth proxy...")
            // Waits at most HEADSET_CONNECTION_TIMEOUT_SEC seconds; on timeout connectedHeadset
            // stays null and no connection is attempted.
            if (!proxyReceived) {
                profileCondition.await(HEADSET_CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS)
            }
            GMLog.d("Bluetooth proxy [$connectedHeadset] acquired")
        }

        connectedHeadset?.let {
            connect(it)
        }
    }

    private fun connect(headset: BluetoothHeadset) {
        GMLog.d("Connecting to [${headset}]")

        try {
            // Reflection errors, such as a missing method, are logged and do not stop playback.
            invokeMethodViaReflection("startScoUsingVirtualVoiceCall", headset)
        } catch (e: Exception) {
            GMLog.e(e.toString())
        }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        connectedHeadset?.let {
            // The virtual call is stopped before the proxy is closed, because disconnect needs the
            // proxy to find the connected device.
            disconnect(it)
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, it)
        }
        connectedHeadset = null
    }

    private fun disconnect(headset: BluetoothHeadset) {
        GMLog.d("Disconnecting from [${headset}]")

        try {
            invokeMethodViaReflection("stopScoUsingVirtualVoiceCall", headset)
        } catch (e: Exception) {
            GMLog.e(e.toString())
        }
    }

    private fun invokeMethodViaReflection(methodName: String, headset: BluetoothHeadset) {
        val method = BluetoothHeadset::class.java.getMethod(
            methodName,
            BluetoothDevice::class.java
        )

        // Only the first currently connected device is used; when none is connected, the call is
        // skipped without logging.
        headset.getDevicesMatchingConnectionStates(
            intArrayOf(BluetoothProfile.STATE_CONNECTED)
        )!!.let {
            if (it.isNotEmpty()) {
                method.invoke(headset, it.first())
            }
        }
    }

    private fun isInPhoneCall(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        return try {
            // Any exception while reading the call state is logged and counted as no active call.
            manager.callState == TelephonyManager.CALL_STATE_OFFHOOK ||
                    manager.callState == TelephonyManager.CALL_STATE_RINGING
        } catch (e: Exception) {
            GMLog.e(e.toString())
            false
        }
    }

    private class BluetoothProfileListener(
        private val callback: (BluetoothHeadset?) -> Unit
    ) :
        BluetoothProfile.ServiceListener {

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            callback(proxy as? BluetoothHeadset)
        }

        override fun onServiceDisconnected(profile: Int) {
            GMLog.d("Bluetooth profile [$profile] disconnected")
        }
    }

    private companion object {
        const val HEADSET_CONNECTION_TIMEOUT_SEC: Long = 2
    }
}
