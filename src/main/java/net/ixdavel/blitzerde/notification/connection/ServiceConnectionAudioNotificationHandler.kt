/*
 * Announces by voice when the BlitzerdeClient connection stays lost longer than a set number of
 * minutes, and again when it returns after such an announced loss. The handler registers itself as
 * listener on creation. A disconnect starts a delayed coroutine kept in notificationJob, and a
 * connect reads that job's state and then clears it.
 */
package net.ixdavel.blitzerde.notification.connection

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class ServiceConnectionAudioNotificationHandler(
    private val blitzerdeClient: BlitzerdeClient,
    private val audioPlayer: AudioPlayer,
) : BlitzerdeClient.OnConnectionStateChangedListener {

    /**
     * Null when nothing is pending; a job that completed without cancellation means the loss
     * message was spoken.
     */
    private var notificationJob: Job? = null

    private val notificationEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_connection_state_change_notification, false)
            .also { GMLog.d("notificationEnabled: $it") }

    /**
     * A stored 2 gives 120000 ms for delay, while the default 0 announces the loss at once.
     */
    private val notificationDelay: Duration
        get() = Duration.fromMinutes(
            PreferenceDelegate.getInt(R.string.key_settings_connection_loss_notification_delay_minutes, 0)
        )

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        when (connectionState) {
            BlitzerdeClient.ConnectionState.CONNECTED -> onConnected()
            BlitzerdeClient.ConnectionState.DISCONNECTED -> onDisconnected()
            else -> Unit
        }
    }

    private fun onDisconnected() {
        if (notificationEnabled) {
            // Repeated disconnects restart the timer from the latest one rather than stacking
            // announcements.
            notificationJob?.cancel()
            notificationJob = MainScope().launch {
                delay(notificationDelay.milliseconds())
                if (isActive) {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_lost)
                } else {
                    GMLog.d("Notification job has been cancelled")
                }
            }
        }
    }

    private fun onConnected() {
        val job = notificationJob
        // With a 2 minute delay, reconnecting after 1 minute cancels the job silently; after 3
        // minutes the job has completed, so the reconnect is announced.
        if (job != null && job.isCompleted && !job.isCancelled) {
            notificationJob = null
            // A notification for a connection loss was sent
            if (notificationEnabled) {
                MainScope().launch {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_established)
                }
            }
        } else {
            // A notification for a connection loss was supposed to be sent, but was not
            notificationJob?.cancel()
            notificationJob = null
        }
    }
}
