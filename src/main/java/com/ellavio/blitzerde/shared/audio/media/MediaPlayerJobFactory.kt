/*
 * Builds playback jobs that each drive one MediaPlayer, created from either a URI or a raw
 * resource. The factory gives each MediaPlayerJob a provider lambda, so the player is only built
 * on first access inside execute(), or never if the job is canceled before it runs. execute()
 * prepares the player through MediaPlayerHandler, plays it silently for an optional warm-up delay,
 * then calls startBlocking(), reads the routed output device and pauses. Whatever the outcome, the
 * job then releases the player through the handler and passes it to the factory's onFinalize
 * callback, which removes it from mediaPlayerCache.
 */
package com.ellavio.blitzerde.shared.audio.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioJob
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.audio.utils.getStreamVolumePercent
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.delay
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration

@Singleton
class MediaPlayerJobFactory
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val mediaPlayerHandler: MediaPlayerHandler,
    ) {
        private val mediaPlayerCache = mutableSetOf<MediaPlayer>()

        // The player is built lazily, so any exception from constructing it is thrown inside
        // execute() and returned there as a failed Result rather than from this call.
        @Throws(IOException::class)
        fun create(
            uri: Uri,
            audioConfig: AudioConfig,
            cancelable: Boolean = true,
        ): AudioJob =
            MediaPlayerJob(
                context = context,
                trackInfo = uri.toString(),
                mediaPlayerHandler = mediaPlayerHandler,
                audioConfig = audioConfig,
                cancelable = cancelable,
                mediaPlayerProvider = { CancelableMediaPlayer(context, uri) },
                onFinalize = { mp ->
                    try {
                        // Exceptions are logged instead of rethrown, because this runs from the
                        // finally block of execute() and must not replace its Result.
                        mediaPlayerCache.remove(mp)
                    } catch (e: Exception) {
                        AppLogger.e(msg = { e.toString() })
                    }
                },
            )

        // The raw resource descriptor is opened only when execute() first needs the player, not
        // when the job is created.
        fun create(
            resId: Int,
            audioConfig: AudioConfig,
            cancelable: Boolean = true,
        ): AudioJob =
            MediaPlayerJob(
                context = context,
                trackInfo = "ResId[$resId]",
                mediaPlayerHandler = mediaPlayerHandler,
                audioConfig = audioConfig,
                cancelable = cancelable,
                mediaPlayerProvider = {
                    val assetFileDescriptor = context.resources.openRawResourceFd(resId)
                    CancelableMediaPlayer(assetFileDescriptor)
                },
                onFinalize = { mp ->
                    try {
                        // Logged and swallowed for the same reason as in the URI variant.
                        mediaPlayerCache.remove(mp)
                    } catch (e: Exception) {
                        AppLogger.e(msg = { e.toString() })
                    }
                },
            )

        private class MediaPlayerJob(
            private val context: Context,
            private val trackInfo: String,
            private val mediaPlayerHandler: MediaPlayerHandler,
            audioConfig: AudioConfig,
            cancelable: Boolean,
            mediaPlayerProvider: () -> CancelableMediaPlayer,
            private val onFinalize: (MediaPlayer) -> Unit,
        ) : AudioJob(audioConfig, cancelable) {

            override var canceled = false
                protected set
            override var completed = false
                protected set

            // Kept as a Lazy so cancel() and the finally block can check isInitialized() without
            // creating a player just to cancel or release it.
            private val lazyMediaPlayer = lazy(mediaPlayerProvider)
            private val mediaPlayer: CancelableMediaPlayer
                get() = lazyMediaPlayer.value

            private val audioManager: AudioManager
                get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            override suspend fun execute(): Result<PlaybackResult> =
                if (canceled || completed) {
                    // A job runs at most once; a second call, or a call after cancel(), fails
                    // without touching any player.
                    Result.failure(Exception("Job already canceled or completed"))
                } else {
                    try {
                        mediaPlayerHandler.prepare(mediaPlayer, audioConfig)
                        // When audioConfig.volume is null, the current volume of the configured
                        // stream is reported as a percentage instead.
                        val startVolume = audioConfig.volume ?: audioManager.getStreamVolumePercent(audioConfig.audioStream)
                        // The job may have been canceled while preparing
                        if (!canceled && !completed) {
                            warmUpMediaPlayer(mediaPlayer, audioConfig.warmupDelay)
                            mediaPlayer.startBlocking()
                            // Read while the player is still playing and before pause(); it is
                            // null below Android Q or when no routed device is reported.
                            val name = mediaPlayer.routedDeviceName()
                            mediaPlayer.pause()
                            Result.success(PlaybackResult(name, startVolume, audioConfig))
                        } else {
                            Result.failure(Exception("Job already canceled or completed"))
                        }
                    } catch (e: Exception) {
                        // Handle any other exceptions
                        Result.failure(e)
                    } finally {
                        completed = true
                        // Runs on success, failure and cancellation, so the handler gets back any
                        // player that was created. It is marked completed before release, so a
                        // later cancel() only logs.
                        if (lazyMediaPlayer.isInitialized()) this.finalize(mediaPlayer)
                    }
                }

            /**
             * Warm-up the media player.
             * - Start the media player with a muted volume
             * - Sleep for [warmupDelay]
             * - Pause and reset the media player again
             */
            private suspend fun warmUpMediaPlayer(
                mediaPlayer: CancelableMediaPlayer,
                warmupDelay: Duration?,
            ) {
                // The volume from before warm-up is restored afterwards, so the near-silent level
                // does not carry over into startBlocking().
                val startVolume = mediaPlayer.volume
                mediaPlayer.setVolume(SILENCE_VOLUME)
                mediaPlayer.start()
                if (warmupDelay != null) {
                    AppLogger.i(msg = { "Waiting $warmupDelay for MediaPlayer to be ready" })
                    delay(warmupDelay)
                }
                mediaPlayer.pause()
                // Rewinds so the real playback starts from the beginning instead of where the
                // warm-up stopped.
                mediaPlayer.seekTo(0)
                mediaPlayer.setVolume(startVolume)
            }

            private fun finalize(mediaPlayer: MediaPlayer) {
                AppLogger.d(msg = { "Finalizing $mediaPlayer" })
                mediaPlayerHandler.release(mediaPlayer, audioConfig)
                onFinalize(mediaPlayer)
            }

            override fun cancel() {
                AppLogger.d(msg = { "Canceling $this" })
                // Completed and non-cancelable jobs are left untouched and only logged.
                if (!completed && cancelable) {
                    // Setting the flag alone is enough before a player exists: execute() then
                    // fails either at its first check or at the check after prepare().
                    canceled = true
                    try {
                        if (lazyMediaPlayer.isInitialized()) {
                            mediaPlayer.cancel()
                        }
                    } catch (e: Exception) {
                        AppLogger.e(msg = { e.toString() })
                    }
                } else {
                    AppLogger.d { "AudioJob[${this}] already completed" }
                }
            }

            // Used in log lines, including the ones written by cancel().
            override fun toString(): String = "MediaPlayerJob[$trackInfo]"

            companion object {
                private const val SILENCE_VOLUME = 0.001f
            }
        }
    }

/**
 * Returns the product name of the device the player is currently routed to, or null below Android
 * Q or when there is no routed device.
 */
fun android.media.MediaPlayer.routedDeviceName(): String? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        routedDevice?.productName?.toString()
    } else {
        null
    }
