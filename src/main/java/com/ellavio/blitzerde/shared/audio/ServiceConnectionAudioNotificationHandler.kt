/*
 * Speaks voice announcements when the client's connection drops and comes back, as the client's
 * connection-state listener; it registers itself during construction. A drop starts a coroutine
 * that waits for the preference-configured delay and then announces the loss. A reconnect cancels
 * that pending coroutine if it has not finished. The "connection established" message is spoken
 * only when the loss announcement already ran to completion. Only one pending job is kept, and
 * replacing it cancels the previous one.
 */
package com.ellavio.blitzerde.shared.audio

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.communication.BlitzerdeClient

/**
 * This class uses the [AudioPlayer] to play voice announcements when the connection state changes.
 *
 */
@Singleton
class ServiceConnectionAudioNotificationHandler internal constructor(
    private val blitzerdeClient: BlitzerdeClient,
    private val audioPlayer: AudioPlayer,
    private val scope: CoroutineScope
) : BlitzerdeClient.OnConnectionStateChangedListener {
    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    @Inject
    constructor(blitzerdeClient: BlitzerdeClient, audioPlayer: AudioPlayer) : this(
        blitzerdeClient, audioPlayer, MainScope()
    )

    /**
     * Assigning a new job cancels the one it replaces, so repeated disconnects never stack several
     * delayed loss announcements.
     */
    private var notificationJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    private val notificationEnabled: Boolean
        get() {
            return PreferenceDelegate.getBoolean(
                R.string.key_settings_connection_state_change_notification
            )
        }

    /**
     * The delay is read from preferences each time: 0, the default, announces at once, and 3 waits
     * three minutes.
     */
    private val notificationDelay: Duration
        get() {
            val delayInMinutes = PreferenceDelegate.getInt(
                R.string.key_settings_connection_loss_notification_delay_minutes, 0
            )
            return delayInMinutes.minutes
        }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        AppLogger.d { "Connection state changed: $connectionState" }
        when (connectionState) {
            BlitzerdeClient.ConnectionState.CONNECTED -> onConnected()
            BlitzerdeClient.ConnectionState.DISCONNECTED -> onDisconnected()
            else -> {}
        }
    }

    private fun onDisconnected() {
        if (!notificationEnabled) return

        notificationJob = scope.launch {
            delay(notificationDelay)
            if (isActive) {
                audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_lost)
            } else {
                AppLogger.d { "Notification job has been cancelled" }
            }
        }
    }

    private fun onConnected() {
        val notificationJob = notificationJob
        // A null, still-waiting or cancelled job means no loss was announced, so reconnecting
        // stays silent and any pending announcement is dropped.
        if (notificationJob == null || !notificationJob.isCompleted || notificationJob.isCancelled) {
            notificationJob?.cancel()
            return
        }
        // Clearing the job means a second CONNECTED in a row does not repeat the "established"
        // message.
        this.notificationJob = null

        if (notificationEnabled) {
            scope.launch {
                audioPlayer.playTextToSpeech(R.string.voice_announcement_connection_established)
            }
        }
    }
}
