/*
 * Gives a single short vibration for each dispatched warning, as long as the vibration setting is
 * on and the VIBRATE permission is granted. Both conditions are checked again on every dispatch.
 * The vibrator service is looked up each time it is needed, and on O and later a one-shot effect
 * is used instead of the older duration-only call.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length

class VibratingAudioWarningDispatcher(private val contextProvider: ContextProvider) :
    WarningDispatcher {

    private val context get() = contextProvider.context

    /**
     * The safe cast gives null if the service is missing or is not a Vibrator, and then vibrate
     * does nothing.
     */
    private val vibrator
        get() = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        if (canVibrate) {
            GMLog.i(TAG, "Dispatching for [${warning.getLoggingLabel()}]")
            vibrate()
        }
    }

    /**
     * Evaluated on every access, so a change to the setting or the permission applies to the next
     * warning.
     */
    private val canVibrate
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_vibration
        ) && ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED

    private fun vibrate() {
        // Both branches vibrate for VIBRATION_DURATION_MS (300 ms); only O and later let the
        // amplitude be set, here to the device default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATION_DURATION_MS,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrator?.vibrate(VIBRATION_DURATION_MS)
        }
    }

    private companion object {
        const val TAG = "VibratingAudioWarningDispatcher"
        const val VIBRATION_DURATION_MS = 300L
    }
}
