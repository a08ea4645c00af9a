/*
 * Runs radio playback as a Media3 session service. onCreate builds a player from PlayerFactory and
 * wraps it in one MediaSession that has a single stop button and an activity intent opened when
 * the session is tapped. It also registers a close-app receiver that stops playback and then the
 * service. Every controller gets that same session, but only the media notification controller is
 * granted the custom stop command, which stops the player without releasing it. onDestroy releases
 * the player and session and unregisters the receiver, so the session exists only between onCreate
 * and onDestroy.
 */
package com.ellavio.blitzerde.shared.feature.radio.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.Player
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.getLaunchIntent
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.UUID

class RadioStreamService :
    MediaSessionService(),
    MediaSession.Callback {
    private var mediaSession: MediaSession? = null
    private var closeAppBroadcastReceiver: BroadcastReceiver? = null
    /**
     * The stop button, the notification controller's command set and onCustomCommand all use this
     * one command, so they stay matched on its action string.
     */
    private val stopCommand: SessionCommand = SessionCommand("ACTION_STOP", Bundle.EMPTY)
    private val stopButton: CommandButton =
        CommandButton.Builder(CommandButton.ICON_STOP)
            .setDisplayName("Stop Playback")
            .setSessionCommand(stopCommand)
            .build()

    override fun onCreate() {
        AppLogger.i { "Creating PlaybackService" }
        super.onCreate()

        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(this)
                .build()
                .apply { setSmallIcon(R.drawable.ic_notification_radio) },
        )

        // The session takes this player, and onDestroy later reaches it through
        // mediaSession.player to release it.
        val player = PlayerFactory.createPlayer(this)
        mediaSession =
            MediaSession.Builder(this, player)
                .setId(UUID.randomUUID().toString())
                .setMediaButtonPreferences(ImmutableList.of(stopButton))
                .setCallback(this)
                .setSessionActivity(createOpenRadioPendingIntent())
                .build()

        // The returned receiver is kept so that onDestroy can unregister it; on close, playback
        // stops before stopSelf asks the system to end the service.
        closeAppBroadcastReceiver =
            CloseAppBroadcastReceiver.register(
                context = this,
                onClose = {
                    stopSession()
                    stopSelf()
                },
            )
    }

    override fun onDestroy() {
        AppLogger.i(TAG) { "Destroying RadioStreamService" }
        // Playback is stopped, then the player and the session that onCreate built are released
        // before the receiver is unregistered and the base class tears down.
        stopSession()
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
        unregisterReceiverSafe(closeAppBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * Every controller gets the same session, which is null before onCreate assigns it and after
     * onDestroy releases it.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
    ): MediaSession.ConnectionResult {
        // Other controllers are accepted with the default command sets, which do not include
        // ACTION_STOP.
        if (session.isMediaNotificationController(controller)) {
            // Expose the stop command to the media notification controller
            val sessionCommands =
                MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                    .add(stopCommand)
                    .build()

            // The player commands are copied unchanged from the defaults; only the session
            // commands are extended.
            val playerCommands: Player.Commands =
                MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon().build()

            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(playerCommands)
                .setAvailableSessionCommands(sessionCommands)
                .build()
        }
        return MediaSession.ConnectionResult.AcceptedResultBuilder(session).build()
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> {
        // Stopping keeps the session and player so playback can be restarted.
        if (customCommand.customAction == stopCommand.customAction) {
            AppLogger.i { "Stop command received from controller: ${controller.packageName}" }
            // Stop playback
            stopSession()
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }
        // Any other custom action falls through to the base implementation.
        return super.onCustomCommand(session, controller, customCommand, args)
    }

    private fun createOpenRadioPendingIntent(): PendingIntent {
        // The request code is the hash of the deep-link string, so repeated calls address the same
        // PendingIntent and FLAG_UPDATE_CURRENT refreshes it.
        val requestCode = "blitzerdepro://radio".hashCode()
        val intent =
            getLaunchIntent(!SystemUtils.isAppInForeground(context = this)).apply {
                data = Uri.parse("blitzerdepro://radio")
            }
        return PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * This only stops the player, and both the session and the player stay usable; when the
     * session is null, it does nothing.
     */
    private fun stopSession() {
        mediaSession?.let {
            AppLogger.i(TAG) { "Stopping media session" }
            it.player.stop()
        }
    }

    private companion object {
        const val TAG = "RadioStreamService"
    }
}
