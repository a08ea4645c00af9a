/*
 * Speaks text-to-speech announcements when the client's connection drops and when it returns, and
 * registers itself as a listener at construction. A DISCONNECTED state starts a job that waits the
 * configured number of minutes before it announces the loss. A CONNECTED state either cancels that
 * job, which suppresses both announcements, or, if the job has already run, announces the restored
 * connection. All other states are ignored and leave a pending job running.
 */
package com.ellavio.blitzerde.shared.feature.notification

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState

/**
 * Reacts to [BlitzerdeClient.ConnectionState] changes.
 */
@Singleton
class ServiceConnectionAudioNotificationHandler(
    private val blitzerdeClient: BlitzerdeClient,
    private val audioPlayer: AudioPlayer,
    private val scope: CoroutineScope,
) : BlitzerdeClient.OnConnectionStateChangedListener {

    @Inject
    constructor(
        blitzerdeClient: BlitzerdeClient,
        audioPlayer: AudioPlayer,
    ) : this(blitzerdeClient, audioPlayer, MainScope())

    /**
     * Assigning a new job cancels the previous one, so a repeated DISCONNECTED restarts the delay.
     */
    private var notificationJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    private val notificationEnabled
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_connection_state_change_notification)

    /**
     * Read when the job starts; the default of 0 means the loss is announced without waiting.
     */
    private val notificationDelay
        get() = PreferenceDelegate.getInt(R.string.key_settings_connection_loss_notification_delay_minutes, 0).minutes

    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        when (connectionState) {
            ConnectionState.DISCONNECTED -> {
                onDisconnected()
            }
            ConnectionState.CONNECTED -> {
                onConnected()
            }
            else -> {
                // Without action
            }
        }
    }

    private fun onDisconnected() {
        if (notificationEnabled) {
            notificationJob = scope.launch {
                delay(notificationDelay)

                if (isActive) {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_lost)
                } else {
                    AppLogger.d { "Notification job has been cancelled" }
                }
            }
        }
    }

    private fun onConnected() {
        // Announce only once a pending connection-lost notification has run
        val job = notificationJob
        // Example with a 2-minute delay: reconnecting after 1 minute finds the job still running
        // and cancels it, so neither announcement plays. Reconnecting after 3 minutes finds it
        // completed, so the restored connection is announced.
        if (job != null && job.isCompleted && !job.isCancelled) {
            // Clearing the field means a second CONNECTED does nothing until the next disconnect.
            notificationJob = null
            if (notificationEnabled) {
                scope.launch {
                    audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_established)
                }
            }
        } else {
            notificationJob?.cancel()
        }
    }
}
