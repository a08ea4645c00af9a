/*
 * Announces lost and restored service connections by voice, listening to BlitzerdeClient from
 * construction on. A disconnect starts a delayed coroutine that speaks the loss warning. A
 * reconnect before that warning fires cancels it silently, while a reconnect after it played
 * triggers the restored announcement. notificationJob is the only state linking the two events.
 */
package net.ixdavel.blitzerde.core.common.audio

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class ServiceConnectionAudioNotificationHandler(
        private val blitzerdeClient: BlitzerdeClient,
        private val audioPlayer: AudioPlayer
) : BlitzerdeClient.OnConnectionStateChangedListener {

    /**
     * Holds the pending or finished loss announcement; it is null when none was started or after a
     * restored announcement consumed it.
     */
    private var notificationJob: Job? = null

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    private val notificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_connection_state_change_notification)

    private val notificationDelay: Duration
        get() {
            // The delay comes from preferences in minutes and defaults to 0, so with no setting
            // the warning is spoken as soon as the main dispatcher runs the job.
            val delayMin = PreferenceDelegate.getInt(R.string.key_settings_connection_loss_notification_delay_minutes, 0)
            return Duration.fromMinutes(delayMin)
        }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        when (connectionState) {
            BlitzerdeClient.ConnectionState.DISCONNECTED -> onDisconnected()
            BlitzerdeClient.ConnectionState.CONNECTED -> onConnected()
            else -> {
                // no action required
            }
        }
    }

    private fun onDisconnected() {
        if (notificationEnabled) {
            // Cancels any earlier pending warning so that repeated disconnects do not queue two
            // announcements.
            notificationJob?.cancel()
            notificationJob = MainScope().launch {
                delay(notificationDelay.inWholeMilliseconds())
                if (isActive) {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_lost)
                } else {
                    GMLog.d("Notification job has been cancelled")
                }
            }
        }
    }

    private fun onConnected() {
        notificationJob.let {
            // A job that completed and was not cancelled means the loss warning was spoken. For
            // example, with a 2 minute delay, reconnecting after 3 minutes plays both
            // announcements, while reconnecting after 1 minute plays neither.
            if (it != null && it.isCompleted && !it.isCancelled) {
                notificationJob = null
                if (notificationEnabled) {
                    MainScope().launch {
                        audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_established)
                    }
                }
            } else {
                notificationJob?.cancel()
            }
        }
    }
}
