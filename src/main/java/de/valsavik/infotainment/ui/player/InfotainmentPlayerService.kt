package de.valsavik.infotainment.ui.player

import android.content.BroadcastReceiver
import android.os.Bundle

import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import dagger.hilt.android.AndroidEntryPoint

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.screens.Routes

import java.io.IOException
import java.util.UUID

import javax.inject.Inject

/**
 * Foreground service that manages the media playback session for infotainment streams.
 *
 * This service is responsible for:
 * - Creating and managing an [ExoPlayer] instance
 * - Exposing a [MediaSession] for playback control from system UI and other clients
 * - Maintaining player state across the app's lifecycle.
 *
 * [Hilt_InfotainmentPlayerService] generates the Hilt injection base class so this service can receive
 * [InfotainmentComponent] dependencies through Hilt's Android component hierarchy.
 */
@OptIn(UnstableApi::class)
@AndroidEntryPoint
class InfotainmentPlayerService : Hilt_InfotainmentPlayerService(), MediaSession.Callback, AnalyticsListener {
    private var closeAppBroadcastReceiver: BroadcastReceiver? = null

    private companion object {
        const val TAG = "InfotainmentPlayerService"
    }

    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    /**
     * Null before onCreate and after stopSession. onGetSession then returns null, and Media3
     * treats that as a rejected connection.
     */
    private var mediaSession: MediaSession? = null

    // Custom session command that stops playback
    private val stopCommand: SessionCommand = SessionCommand(
        "ACTION_STOP",
        Bundle.EMPTY,
    )

    /**
     * This button is only usable by controllers that hold stopCommand, which onConnect grants to
     * the notification controller.
     */
    private val stopButton = CommandButton.Builder(CommandButton.ICON_STOP)
        .setDisplayName("Stop Playback")
        .setSessionCommand(stopCommand)
        .build()

    /**
     * Called when the service is first created.
     * Creates and initializes a new [ExoPlayer] instance and its [MediaSession].
     */
    override fun onCreate() {
        AppLogger.i { "Creating PlaybackService" }
        // The Hilt base class injects infotainmentComponent here, so this call must come before
        // PlayerFactory uses it.
        super.onCreate()

        // Set before the session is built so the media notification uses this small icon.
        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(this@InfotainmentPlayerService).build().apply {
                setSmallIcon(R.drawable.ic_notification_drivecast)
            },
        )

        // The analytics listener goes on the ExoPlayer itself. The session gets the
        // repeat-disabling wrapper, so repeat requests from every controller end up as OFF.
        val exoPlayer: ExoPlayer = PlayerFactory.createPlayer(this, infotainmentComponent).apply {
            addAnalyticsListener(this@InfotainmentPlayerService)
        }

        // Create MediaSession with the player
        mediaSession = MediaSession.Builder(this@InfotainmentPlayerService, DisableRepeatForwardingPlayer(exoPlayer))
            .setId(UUID.randomUUID().toString())
            .setMediaButtonPreferences(ImmutableList.of(stopButton))
            .setCallback(this@InfotainmentPlayerService)
            .setSessionActivity(Routes.createOpenDriveCastPendingIntent(this@InfotainmentPlayerService))
            .build()

        // close app on action close
        closeAppBroadcastReceiver = CloseAppBroadcastReceiver.register(
            this@InfotainmentPlayerService,
        ) { _ ->
            stopSession()
            // stopSession has already cleared mediaSession, so the stopSession call in onDestroy
            // does nothing after this.
            stopSelf()
        }
    }

    /**
     * Called when the service is being terminated.
     * Releases the ExoPlayer and associated resources.
     */
    override fun onDestroy() {
        AppLogger.i { "Destroying PlaybackService" }

        // Runs before super.onDestroy so the player and session are released while the service is
        // still alive. It does nothing if the close broadcast already stopped the session.
        stopSession()

        unregisterReceiverSafe(closeAppBroadcastReceiver)

        super.onDestroy()
    }

    /**
     * Releases the player and session once. The mediaSession null check and reset make repeated
     * calls no-ops.
     */
    private fun stopSession() {
        if (mediaSession != null) {
            AppLogger.i(tag = TAG) { "Stopping media session" }
            mediaSession?.run {
                // player is the repeat-disabling wrapper, and release() is forwarded to the
                // ExoPlayer. The player is released before the session that exposes it.
                player.release()
                release()
                // Clearing the field makes onGetSession return null from now on.
                mediaSession = null
            }
        }
    }

    /**
     * Returns the current [MediaSession] for playback control.
     *
     * This method is called when a client wants to connect to the media session,
     * such as from a Bluetooth device or another media controller.
     *
     * @param controllerInfo Information about the controller requesting the session.
     * @return The active [MediaSession] instance.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    /**
     * Called when a controller connects to the [MediaSession].
     *
     * This method is where you can accept or reject the connection and customize
     * what commands and features are available to the connected controller.
     *
     * For notification controllers (e.g., the system media notification), this method
     * adds the custom stop command and removes the skip, repeat and shuffle player commands
     * so the corresponding buttons are hidden in the notification. Other controllers
     * receive the default session commands.
     *
     * @param session The [MediaSession] that the controller is connecting to.
     * @param controller The [MediaSession.ControllerInfo] for the connecting controller.
     * @return A [MediaSession.ConnectionResult] indicating the connection was accepted
     *         with the appropriate set of available session and player commands.
     */
    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
    ): MediaSession.ConnectionResult {
        // Only the system media notification gets the custom stop command and the reduced player
        // commands.
        if (session.isMediaNotificationController(controller)) {
            // Add the stop command for notification controllers
            val sessionCommands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
                .buildUpon()
                .add(stopCommand)
                .build()

            // Remove skip, repeat and shuffle player commands so their buttons are hidden
            // in the media notification (overrides the connected player's own command set).
            val playerCommands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS
                .buildUpon()
                .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                .remove(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                .remove(Player.COMMAND_SEEK_TO_NEXT)
                .remove(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                .remove(Player.COMMAND_SET_REPEAT_MODE) // Disable repeat player command
                .remove(Player.COMMAND_SET_SHUFFLE_MODE) // Disable shuffle player command
                .build()
            // These explicit sets replace the defaults for the notification controller only.
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(playerCommands)
                .setAvailableSessionCommands(sessionCommands)
                .build()
        }
        // Default behaviour for other controllers
        return MediaSession.ConnectionResult.AcceptedResultBuilder(session).build()
    }

    /**
     * Called when a controller sends a custom command to the session.
     * Handles the stop playback command by stopping the player.
     */
    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> {
        // Matched by action string alone; args are ignored. stop() keeps the player and session,
        // unlike stopSession, so playback can be prepared again.
        if (customCommand.customAction == stopCommand.customAction) {
            AppLogger.i { "Stop command received from controller: ${controller.packageName}" }
            session.player.stop()
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }
        return super.onCustomCommand(session, controller, customCommand, args)
    }

    override fun onAudioTrackInitialized(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig,
    ) {
        super.onAudioTrackInitialized(eventTime, audioTrackConfig)
        AppLogger.i(tag = TAG) {
            "Audio track initialized with config: $audioTrackConfig."
        }
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)

        AppLogger.i(tag = TAG) {
            val uri = loadEventInfo.uri
            val dataType = mediaLoadData.dataType
            val errorMessage = error.message

            "Load error occurred. URI: $uri, DataType: $dataType, WasCanceled: $wasCanceled, Error: $errorMessage"
        }
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException,
    ) {
        super.onPlayerError(eventTime, error)
        // The exception is passed as throwable so its stack trace is logged with the message.
        AppLogger.e(tag = TAG, throwable = error) {
            val name = error.errorCodeName
            val code = error.errorCode
            val item = currentMediaItemDescription(eventTime)
            // This is a hint only. ERROR_CODE_IO_UNSPECIFIED counts as network too, so other IO
            // failures get it as well.
            val networkHint = if (error.isNetworkError()) " \u2014 likely no internet connection" else ""

            "Player error: $name ($code) \u2014 MediaItem: $item$networkHint"
        }
    }
}
