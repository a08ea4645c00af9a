/*
 * Hosts the media session that plays resources for outside controllers and the system
 * notification. onCreate builds an ExoPlayer whose source factory sends raw-resource items to a
 * progressive source and all other items to an HTTP factory that adds Basic auth plus session and
 * instance headers. It then wraps the player in DisableRepeatForwardingPlayer and builds the
 * session with a Stop button. Notification controllers get the stop command and lose the skip,
 * repeat and shuffle commands. The session is released in onDestroy or when the close-app
 * broadcast arrives, and the service also listens to player analytics to log load and audio
 * events.
 */
package de.valsavik.infotainment.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.annotation.OptIn
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.ProgressiveMediaSource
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
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.screens.Routes
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

/**
 * Acts as its own session callback and analytics listener. The class is wired into the session and
 * player in onCreate, so all callbacks below come from that one player and session.
 */
@AndroidEntryPoint
class ResourcePlayerService : Hilt_ResourcePlayerService(),
    MediaSession.Callback,
    AnalyticsListener {

    private companion object {
        const val TAG = "ResourcePlayerService"
    }

    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private var closeAppBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Null before onCreate and after stopSession. onGetSession hands out whatever is held here, so
     * a released session is never returned.
     */
    private var mediaSession: MediaSession? = null

    /**
     * Matched in onCustomCommand by its custom action string alone; the extras Bundle is empty.
     */
    private val stopCommand = SessionCommand("ACTION_STOP", Bundle.EMPTY)
    /**
     * This is the only media button preference and it is tied to stopCommand, so a press arrives
     * at onCustomCommand.
     */
    private val stopButton = CommandButton.Builder(57415)
        .setDisplayName("Stop Playback")
        .setSessionCommand(stopCommand)
        .build()

    override fun onCreate() {
        AppLogger.i(msg = { "Creating PlaybackService" })
        // Hilt injects infotainmentComponent during super.onCreate(). That call must therefore
        // come before the player is built below, which reads the config.
        super.onCreate()
        // Notifications for this service use this provider, showing the app's own small icon.
        val notificationProvider = DefaultMediaNotificationProvider.Builder(this).build()
        notificationProvider.setSmallIcon(R.drawable.ic_notification_drivecast)
        setMediaNotificationProvider(notificationProvider)
        // Credentials and ids are read once here and baked into the request headers, so later
        // config changes don't reach this player. A null sessionId is sent as the literal
        // "no-session-id".
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                CustomMediaSourceFactory(
                    rawMediaSource = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this)),
                    urlFactory = createMediaSourceFactory(
                        context = this,
                        credentials = infotainmentComponent.config.credentials,
                        instanceId = infotainmentComponent.config.instanceId,
                        sessionId = infotainmentComponent.sessionId
                            ?: "no-session-id",
                    )
                )
            )
            .build()
        // Registering the service itself routes the player's analytics events to the logging
        // overrides at the end of the class.
        player.addAnalyticsListener(this)

        // Each onCreate gives the session a fresh random id. The session exposes the wrapper
        // rather than the bare ExoPlayer, so session.player in the callbacks below is the wrapper.
        // Tapping the notification launches the pending intent from Routes.
        mediaSession = MediaSession.Builder(this, DisableRepeatForwardingPlayer(player))
            .setId(UUID.randomUUID().toString())
            .setMediaButtonPreferences(ImmutableList.of(stopButton))
            .setCallback(this)
            .setSessionActivity(Routes.createOpenDriveCastPendingIntent(this))
            .build()

        // The session is torn down before the service stops itself. onDestroy then calls
        // stopSession again, which returns early because mediaSession is already null.
        closeAppBroadcastReceiver = CloseAppBroadcastReceiver.register(this) {
            stopSession()
            stopSelf()
        }
    }

    override fun onDestroy() {
        AppLogger.i(msg = { "Destroying PlaybackService" })
        stopSession()
        unregisterReceiverSafe(closeAppBroadcastReceiver)
        super.onDestroy()
    }

    private fun stopSession() {
        // Makes repeated calls harmless: once the session has been released and cleared, this
        // returns at once.
        mediaSession ?: return
        AppLogger.i(tag = TAG, msg = { "Stopping media session" })
        mediaSession?.apply {
            // Inside apply, player is the session's player, the wrapper. MediaSession.release()
            // leaves the player alone, so the player is released first. Clearing the field
            // afterwards makes onGetSession return null.
            player.release()
            release()
            mediaSession = null
        }
    }

    /**
     * Every controller gets the same session, or null once stopSession has run.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): MediaSession.ConnectionResult {
        // Only the system notification controller gets the trimmed command set. Every other
        // controller is accepted with the defaults at the bottom.
        if (session.isMediaNotificationController(controller)) {
            //Add a simple button (Stop) to the standard media player
            val sessionCommands =
                MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                    .add(stopCommand)
                    .build()
            // Remove unwanted media controls from the notification
            val withoutSkipCommands =
                (MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon())
                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                    .remove(Player.COMMAND_SEEK_TO_NEXT)
                    .remove(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                    .remove(Player.COMMAND_SET_REPEAT_MODE)
                    .remove(Player.COMMAND_SET_SHUFFLE_MODE)
                    .build()
            // The Stop button works for this controller only because stopCommand is in its
            // available session commands.
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(withoutSkipCommands)
                .setAvailableSessionCommands(sessionCommands)
                .build()
        }
        // Default commands with default custom layout.
        return MediaSession.ConnectionResult.AcceptedResultBuilder(
            session
        ).build()
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle
    ): ListenableFuture<SessionResult> {
        // Only the action string is compared, so args are ignored. stop() halts playback but keeps
        // the player and session alive, so a later prepare can start playback again.
        if (customCommand.customAction == stopCommand.customAction) {
            AppLogger.i(msg = { "Stop command received from controller: ${controller.packageName}" })
            session.player.stop()
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }
        // Any other custom command falls through to the default callback handling.
        return super.onCustomCommand(session, controller, customCommand, args)
    }


    /******************************************************************************************
     * DEBUGGING
     ******************************************************************************************/

    override fun onAudioTrackInitialized(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig
    ) {
        super.onAudioTrackInitialized(eventTime, audioTrackConfig)
        // The config is printed through its string form.
        AppLogger.i(TAG) { "Audio track initialized with config: $audioTrackConfig." }
    }

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) {
        super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData, retryCount)
        // This fires for each load attempt including retries, so one URI can show up several times
        // with a rising RetryCount.
        AppLogger.i(TAG) {
            "Load started. URI: ${loadEventInfo.uri}, DataType: ${mediaLoadData.dataType}, RetryCount: $retryCount"
        }
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        super.onIsLoadingChanged(eventTime, isLoading)
        // Logs each change of the player's overall loading state.
        AppLogger.i(TAG) { "Loading state changed: isLoading = $isLoading" }
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
        // Only logs; it does not change how the player retries or gives up.
        AppLogger.i(TAG) { loadErrorMessage(loadEventInfo, mediaLoadData, wasCanceled, error) }
    }

    /**
     * A null exception message prints as "null" in this template.
     */
    private fun loadErrorMessage(
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        wasCanceled: Boolean,
        error: IOException
    ) =
        "Load error occurred. URI: ${loadEventInfo.uri}, DataType: ${mediaLoadData.dataType}, WasCanceled: $wasCanceled, Error: ${error.message}"
}

/**
 * Every item that is not a raw resource goes through this factory, so each of its HTTP requests
 * carries the auth and Valsavik headers.
 */
fun createMediaSourceFactory(
    context: Context,
    credentials: Credentials,
    instanceId: String,
    sessionId: String
) =
    DefaultMediaSourceFactory(context)
        .setDataSourceFactory(buildDataSourceFactoryWithAuth(
            username = credentials.username,
            password = credentials.password,
            instanceId = instanceId,
            sessionId = sessionId
        )
        )


/**
 * Builds the HTTP factory that every non-raw item uses. The credentials are joined as
 * username:password and Base64-encoded with NO_WRAP, so no line break ends up inside the header
 * value. Example: user "a" and password "b" give "a:b", which becomes "Basic YTpi".
 */
@OptIn(UnstableApi::class)
private fun buildDataSourceFactoryWithAuth(
    username: String,
    password: String,
    instanceId: String,
    sessionId: String
) = run {
    val authHeader = "Basic " +
            Base64.encodeToString(
                "$username:$password".toByteArray(),
                Base64.NO_WRAP
            )
    // These default properties are sent on every request opened by sources from this factory, so
    // the auth header and both ids reach every URL load alike.
    DefaultHttpDataSource.Factory()
        .setDefaultRequestProperties(
            mapOf(
                "Authorization" to authHeader,
                "Valsavik-SessionId" to sessionId,
                "Valsavik-InstanceId" to instanceId
            )
        )
}
