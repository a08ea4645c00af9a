/*
 * Runs the background media service. It owns one ExoPlayer and one MediaSession for the life of
 * the service. The player chooses media sources through CustomMediaSourceFactory, which gets a
 * plain progressive factory and a factory whose HTTP requests carry Basic auth plus session and
 * instance headers. The system media notification gets a custom stop command and loses its skip
 * commands; every other controller connects with default permissions. onCreate builds the player
 * and session, onCustomCommand handles stop, and onDestroy releases both, after which onGetSession
 * returns null.
 */
package de.valsavik.infotainment.ui.player

import android.content.Context
import android.os.Bundle
import android.util.Base64

import androidx.annotation.OptIn
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import dagger.hilt.android.AndroidEntryPoint

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.ui.screens.Routes

import javax.inject.Inject

@AndroidEntryPoint
class PlaybackService : Hilt_PlaybackService(), MediaSession.Callback {

    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    private var mediaSession: MediaSession? = null
    private val stopCommand = SessionCommand("ACTION_STOP", Bundle.EMPTY)
    private val stopButton = CommandButton.Builder(CommandButton.ICON_STOP)
        .setDisplayName("Stop Playback")
        .setSessionCommand(stopCommand)
        .build()

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        AppLogger.i { "Creating PlaybackService" }
        // Hilt injects infotainmentComponent during super.onCreate(), so it must not be read
        // before this call.
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                CustomMediaSourceFactory(
                    ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this)),
                    createMediaSourceFactory(
                        context = this,
                        credentials = infotainmentComponent.credentials,
                        instanceId = infotainmentComponent.instanceId,
                        sessionId = infotainmentComponent.sessionId ?: "no-session-id"
                    )
                )
            )
            .build()

        // Tapping the session's UI opens the activity behind this pending intent; the stop button
        // is offered as a media button preference.
        mediaSession = MediaSession.Builder(this, player)
            .setMediaButtonPreferences(ImmutableList.of(stopButton))
            .setCallback(this)
            .setSessionActivity(Routes.createOpenDriveCastPendingIntent(this))
            .build()
    }

    override fun onDestroy() {
        AppLogger.i { "Destroying PlaybackService" }
        // The player is released first, through the session's player property, then the session.
        // Nulling the field stops onGetSession from handing out the released session.
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
        super.onDestroy()
    }

    /**
     * Every controller gets the same session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    @OptIn(UnstableApi::class)
    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): MediaSession.ConnectionResult {
        // Only the notification controller gets the narrowed command set. Adding stopCommand lets
        // the stop button work, and removing the four skip commands keeps next/previous controls
        // out of the notification.
        return if (session.isMediaNotificationController(controller)) {
            val sessionCommands =
                MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                    .add(stopCommand)
                    .build()
            val playerCommands =
                MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon()
                    .remove(Player.COMMAND_SEEK_TO_NEXT)
                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                    .remove(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                    .build()
            MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(playerCommands)
                .setAvailableSessionCommands(sessionCommands)
                .build()
        } else {
            // Other controllers, such as those from MediaControllerInitializer, get the default
            // commands only, without the stop command.
            MediaSession.ConnectionResult.AcceptedResultBuilder(session).build()
        }
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle
    ): ListenableFuture<SessionResult> {
        // Commands are matched by their action string alone, so any SessionCommand named
        // "ACTION_STOP" triggers this branch.
        if (customCommand.customAction == stopCommand.customAction) {
            AppLogger.i { "Stop command received from controller: ${controller.packageName}" }
            // stop() halts playback but keeps the player and session alive, so playback can resume
            // later.
            session.player.stop()
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }
        // Every other command gets its result from the default implementation.
        return super.onCustomCommand(session, controller, customCommand, args)
    }
}

/**
 * Every HTTP request made through the returned factory carries the auth and identification headers
 * built below.
 */
@OptIn(UnstableApi::class)
fun createMediaSourceFactory(
    context: Context,
    credentials: Credentials,
    instanceId: String,
    sessionId: String,
): DefaultMediaSourceFactory {
    return DefaultMediaSourceFactory(context)
        .setDataSourceFactory(
            buildDataSourceFactoryWithAuth(
                username = credentials.username,
                password = credentials.password,
                instanceId = instanceId,
                sessionId = sessionId,
            )
        )
}

@OptIn(UnstableApi::class)
private fun buildDataSourceFactoryWithAuth(
    username: String,
    password: String,
    instanceId: String,
    sessionId: String
): DefaultHttpDataSource.Factory {
    // For username "a" and password "b" this gives "a:b", which encodes to "YTpi" and produces the
    // header "Basic YTpi".
    val credentials = "$username:$password"
    // NO_WRAP keeps the encoded value on one line, because a line break inside a header value
    // would make it invalid.
    val base64 = Base64.encodeToString(
        credentials.toByteArray(Charsets.UTF_8),
        Base64.NO_WRAP
    )

    // These become default properties on every request from data sources this factory creates.
    return DefaultHttpDataSource.Factory()
        .setDefaultRequestProperties(
            mapOf(
                "Authorization" to "Basic $base64",
                "Valsavik-SessionId" to sessionId,
                "Valsavik-InstanceId" to instanceId
            )
        )
}
