/*
 * Plays one audio resource looked up by ID and manages audio focus by hand, because ExoPlayer's
 * own focus handling is turned off. play() fetches the resource in a main-thread coroutine, sets
 * it as the media item and asks for transient focus, starting at once only on an immediate grant.
 * The shared resumeOnFocusGain flag lets the focus listener start playback after a delayed grant,
 * or resume it after a loss. pause() and stop() clear that flag. The player's idle or ended state
 * gives the focus back.
 */
package de.valsavik.infotainment.ui.player

import android.content.Context
import android.widget.Toast

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.ellavio.blitzerde.shared.audio.utils.abandonAudioFocusCompat
import com.ellavio.blitzerde.shared.audio.utils.requestAudioFocusCompat
import com.ellavio.blitzerde.shared.logging.AppLogger

import de.valsavik.infotainment.core.InfotainmentComponent

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StatelessResourcePlayer(
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
) :
    Player.Listener {

    /**
     * play() lookups run in this scope on the main dispatcher, so the repository call can suspend
     * while player and flag are touched only from the main thread.
     */
    private val scope = MainScope()
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(
            createMediaSourceFactory(context, infotainmentComponent.config.credentials,
                infotainmentComponent.config.instanceId,
                infotainmentComponent.sessionId ?: "no-session-id")
        )
        .setAudioAttributes(
            androidx.media3.common.AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .build(),
            /* handleAudioFocus= */
            false
        ).build().apply {
            // Registering this object lets onPlayerError and onPlaybackStateChanged below react to
            // the player.
            addListener(this@StatelessResourcePlayer)
        }

    private val audioManager
        get() = context.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager

    /**
     * True while playback waits for a delayed focus grant or was paused by a focus loss.
     */
    private var resumeOnFocusGain = false

    /**
     * Built once on first use, so abandon receives the same request object that was requested;
     * below API 26 it is null.
     */
    private val audioFocusRequest: android.media.AudioFocusRequest? by lazy {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        android.media.AudioManager.AUDIOFOCUS_GAIN,
                        android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                        android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
                        android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                            // A gain resumes playback only if it waited for focus or lost it.
                            if (resumeOnFocusGain) {
                                resumeOnFocusGain = false
                                // After a delayed grant play() never prepared the player, and
                                // after stop() it is idle as well, so it must be prepared before
                                // play() can start it.
                                if (exoPlayer.playbackState == Player.STATE_IDLE) {
                                    exoPlayer.prepare()
                                }
                                exoPlayer.play()
                            }
                        }

                        android.media.AudioManager.AUDIOFOCUS_LOSS,
                        android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                        android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            // Only audible playback is paused and marked for resumption; a loss
                            // that allows ducking also pauses rather than lowering volume.
                            if (exoPlayer.isPlaying) {
                                resumeOnFocusGain = true
                                exoPlayer.pause()
                            }
                        }

                        else -> {
                            AppLogger.i(TAG) { "Unhandled audio focus change: $focusChange" }
                        }
                    }
                }
                .build()
        } else {
            null
        }
    }

    private companion object {
        const val TAG = "StatelessResourcePlayer"
    }

    fun play(resourceId: String) {
        scope.launch {
            val resource = infotainmentComponent.resourceRepository.getOrFetchResource(resourceId)
            // A missing resource returns before the media item or focus is touched, so whatever
            // was loaded before stays unchanged.
            if (resource == null) {
                AppLogger.d(TAG) { "Resource $resourceId not found, cannot play." }
                return@launch
            }
            AppLogger.d(TAG) { "Playing resource $resourceId from URL: ${resource.audioUrl}" }

            exoPlayer.setMediaItem(
                MediaItem.fromUri(resource.audioUrl),
            )

            val focusResult = audioManager.requestAudioFocusCompat(audioFocusRequest)

            // The flag becomes true only for a delayed grant; a granted or failed request clears
            // any flag left from an earlier loss, and on failure the new item stays set but is
            // neither prepared nor played.
            resumeOnFocusGain = focusResult == android.media.AudioManager.AUDIOFOCUS_REQUEST_DELAYED
            if (focusResult == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLogger.i { "Audio focus granted, starting playback." }
                exoPlayer.prepare()
                exoPlayer.play()
            }
        }
    }

    fun pause() {
        // Clearing the flag stops a later focus gain from restarting playback the caller paused.
        resumeOnFocusGain = false
        exoPlayer.pause()
    }

    fun stop() {
        // Stopping a non-idle player moves it to idle, which makes onPlaybackStateChanged abandon
        // focus.
        resumeOnFocusGain = false
        exoPlayer.stop()
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // A playback error leaves the player idle, so focus is also given up through
        // onPlaybackStateChanged.
        Toast.makeText(context, error.message ?: error.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            // Focus is released only when playback ends or the player goes idle; a paused player
            // stays ready and keeps its focus.
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                AppLogger.i { "Playback ended or idle, releasing audio focus." }
                audioManager.abandonAudioFocusCompat(audioFocusRequest)
            }
        }
    }
}
