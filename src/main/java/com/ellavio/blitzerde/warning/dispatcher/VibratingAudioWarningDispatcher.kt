/*
 * Vibrates the device once for each dispatched warning, if the user setting allows it and the
 * VIBRATE permission is granted. The setting, the permission and the vibrator service are looked
 * up again on each call, so changes take effect without recreating this singleton.
 */
package com.ellavio.blitzerde.warning.dispatcher

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel

/**
 * Dispatches warnings as a vibration signal.
 */
@Singleton
class VibratingAudioWarningDispatcher @Inject constructor(
    @ApplicationContext private val context: Context,
) : WarningDispatcher {
    /**
     * Null when the service is missing or is not a Vibrator, in which case vibrate does nothing.
     */
    private val vibrator: Vibrator?
        get() = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    private val canVibrate: Boolean
        get() =
            PreferenceDelegate.getBoolean(R.string.key_settings_audio_vibration) &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED

    /**
     * Distance and alert level are ignored; every warning gets the same 300 ms pulse after its
     * label is logged.
     */
    override fun dispatch(warning: Warning, distance: Length, alertLevel: Int) {
        AppLogger.i(TAG) { "Dispatching for [${warning.getLoggingLabel()}]" }
        dispatch()
    }

    /**
     * Vibrates if vibration is enabled in the settings and permitted.
     */
    fun dispatch() {
        if (canVibrate) {
            vibrate()
        }
    }

    /**
     * Makes the calling device vibrate for [VIBRATION_DURATION_MS] ms.
     */
    private fun vibrate() {
        // From API 26 a one-shot VibrationEffect at default amplitude is used; older versions take
        // the duration-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(VIBRATION_DURATION_MS)
        }
    }

    private companion object {
        const val TAG = "VibratingAudioWarningDispatcher"
        const val VIBRATION_DURATION_MS = 300L
    }
}
