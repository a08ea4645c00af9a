/*
 * Turns incoming broadcasts for three actions into app behaviour: closing the app, opening it in a
 * chosen mode, or changing the audio output. register must be called with a Context before any of
 * these actions can reach this instance, and it registers the one instance for all three.
 * onReceive picks a handler by action, and for the app-mode action it then picks by a string
 * extra. Most handlers send a further broadcast or start the package's launch intent with a
 * boolean extra. The audio handler only writes a preference.
 */
package de.lordetor.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import com.ellavio.blitzerde.shared.utils.registerReceiverExported

class LordetorBroadcastReceiver : BroadcastReceiver() {

    init {
        AppLogger.d { "LordetorBroadcastReceiver created" }
    }

    /**
     * Registers this same receiver once per action, so one onReceive handles all three actions.
     */
    fun register(context: Context) {
        context.registerReceiverExported(this, INTENT_KILL_APP)
        context.registerReceiverExported(this, INTENT_APP_MODE)
        context.registerReceiverExported(this, INTENT_CHANGE_AUDIO_CHANNEL)
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.d { intent.toString() }
        // An unknown action does nothing, and under INTENT_APP_MODE a missing or unrecognised mode
        // extra also does nothing.
        when (intent.action) {
            INTENT_KILL_APP -> killApp(context)
            INTENT_APP_MODE -> {
                when (intent.getStringExtra(EXTRA_START_MODE)) {
                    EXTRA_START_MODE_DEFAULT -> startApp(context)
                    EXTRA_START_MODE_BACKGROUND -> {
                        // The choice depends on whether the service is running: if it is, the app
                        // is asked to go to the background; if not, the service is started. For
                        // example, mode "BACKGROUND" with no service running leads to
                        // startInBackground.
                        if (context.isServiceRunning(BlitzerdeService::class.java)) {
                            moveAppToBackground(context)
                        } else {
                            startInBackground(context)
                        }
                    }

                    // Opens the mini app first, then broadcasts the finish request so the main
                    // activity closes.
                    EXTRA_START_MODE_MINI_APP -> {
                        openMiniApp(context)
                        finishMainActivity(context)
                    }
                }
            }

            INTENT_CHANGE_AUDIO_CHANNEL -> applyAudioChannel(intent.getStringExtra(EXTRA_AUDIO_CHANNEL))
        }
    }

    private fun applyAudioChannel(audioChannel: String?) {
        AppLogger.d { "Applying audio channel -> $audioChannel" }
        // Both A2DP and AUTOMATIC map to SYSTEM, and HFP maps to PHONE_CALL. A null or unknown
        // channel gives null, which leaves the stored preference unchanged.
        val channelId: Int? = when (audioChannel) {
            EXTRA_AUDIO_CHANNEL_DEVICE -> AudioConfig.OutputTypeSelection.DEVICE.value
            EXTRA_AUDIO_CHANNEL_HFP -> AudioConfig.OutputTypeSelection.PHONE_CALL.value
            EXTRA_AUDIO_CHANNEL_A2DP -> AudioConfig.OutputTypeSelection.SYSTEM.value
            EXTRA_AUDIO_CHANNEL_SYSTEM -> AudioConfig.OutputTypeSelection.SYSTEM.value
            else -> null
        }
        channelId?.let {
            PreferenceDelegate.putNumber(R.string.key_settings_audio_output_selection, it)
        }
    }

    private fun killApp(context: Context) {
        AppLogger.d { "Broadcast received: Killing app" }
        // Sends a second broadcast instead of closing the app here, so the close is done by
        // whatever listens for that action.
        context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
    }

    private fun startApp(context: Context) {
        AppLogger.d { "Broadcast received: Open app" }
        // getLaunchIntentForPackage can return null, and then no activity is started.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.also { intent ->
            context.startActivity(intent.putExtra("net.ixdavel.blitzerde.START_MAIN_ACTIVITY", true))
        }
    }

    private fun openMiniApp(context: Context) {
        AppLogger.d { "Broadcast received: Open Mini App" }
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.also { intent ->
            context.startActivity(intent.putExtra("net.ixdavel.blitzerde.START_MINI_APP", true))
        }
    }

    private fun moveAppToBackground(context: Context) {
        AppLogger.d { "Broadcast received: Move to background" }
        context.sendBroadcast(Intent("net.ixdavel.blitzerde.MOVE_TO_BACKGROUND"))
    }

    private fun startInBackground(context: Context) {
        AppLogger.d { "Starting in background" }
        // Only reached when isServiceRunning reported the service as not running.
        BlitzerdeService.startService(context)
    }

    private fun finishMainActivity(context: Context) {
        AppLogger.d { "Broadcast received: Move to background" }
        context.sendBroadcast(Intent("net.ixdavel.blitzerde.FINISH_ACTIVITY"))
    }

    companion object {
        /** Closes the application */
        const val INTENT_KILL_APP = "de.lordetor.KILL_APP"

        /** Used to open the application in all possible states  */
        const val INTENT_APP_MODE = "de.lordetor.APP_MODE"

        /**
         * Name of the extra read under INTENT_APP_MODE, followed by the three values it may hold.
         */
        const val EXTRA_START_MODE = "mode"
        const val EXTRA_START_MODE_DEFAULT = "START"
        const val EXTRA_START_MODE_BACKGROUND = "BACKGROUND"
        const val EXTRA_START_MODE_MINI_APP = "WIDGET"

        const val INTENT_CHANGE_AUDIO_CHANNEL = "de.lordetor.AUDIO_CHANNEL"
        /**
         * Name of the extra read under INTENT_CHANGE_AUDIO_CHANNEL; the four values below are
         * matched in applyAudioChannel.
         */
        const val EXTRA_AUDIO_CHANNEL = "channel"

        const val EXTRA_AUDIO_CHANNEL_DEVICE = "INTERNAL_SPEAKER"
        const val EXTRA_AUDIO_CHANNEL_HFP = "BLUETOOTH_HFP"
        const val EXTRA_AUDIO_CHANNEL_A2DP = "BLUETOOTH_A2DP"
        const val EXTRA_AUDIO_CHANNEL_SYSTEM = "AUTOMATIC"
    }

}
