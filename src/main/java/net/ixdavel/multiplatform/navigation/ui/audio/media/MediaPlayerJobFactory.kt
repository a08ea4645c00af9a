/*
 * Builds AudioJob objects that play audio from a URI, a raw resource or an asset through a
 * VolumeMediaPlayer. Each create sets the data source, wraps the player in a MediaPlayerJob that
 * shares mediaPlayerHandler, and adds a callback that takes the player out of the cache set on
 * done or error. A job's run prepares the player through the handler, waits for any configured
 * delay, then starts it. Completion, error and cancel all pass through finalize, which releases
 * the player through the handler and marks the job completed before listeners are notified.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

import java.io.IOException

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob

object MediaPlayerJobFactory {
    /**
     * Set of players the factory tracks; both the auto-remove callback and finalize take a player
     * out of it when its job ends.
     */
    private val mediaPlayerCache = mutableSetOf<MediaPlayer>()
    /**
     * Every job created afterwards uses this handler; as a lateinit property, calling any create
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mediaPlayerHandler : MediaPlayerHandler

    @Throws(IOException::class)
    fun create(context: Context, uri: Uri, audioConfig: AudioConfig, cancelable: Boolean = true): AudioJob {
        val mediaPlayer: MediaPlayer = VolumeMediaPlayer()
        // If the URI cannot be set as the source, the player is released before the exception is
        // rethrown, so the caller gets the error and no job.
        try {
            mediaPlayer.setDataSource(context, uri)
        } catch (e: Exception) {
            mediaPlayer.release()
            throw e
        }
        return MediaPlayerJob(uri.toString(), mediaPlayer, mediaPlayerHandler, audioConfig, cancelable).also {
            attachAutoRemoveListener(mediaPlayer, it)
        }
    }

    @Throws(IOException::class)
    fun create(context: Context, resId: Int, audioConfig: AudioConfig, cancelable: Boolean = true): AudioJob {
        // use closes the AssetFileDescriptor when the block exits, including through the return
        // below, after its offset and length have gone to setDataSource.
        context.resources.openRawResourceFd(resId).use {
            val mediaPlayer: MediaPlayer = VolumeMediaPlayer()
            mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            return MediaPlayerJob("ResId[$resId]", mediaPlayer, mediaPlayerHandler, audioConfig, cancelable).also {
                attachAutoRemoveListener(mediaPlayer, it)
            }
        }
    }

    @Throws(IOException::class)
    fun create(context: Context, assetName: String, audioConfig: AudioConfig, cancelable: Boolean = true): AudioJob {
        context.assets.openFd(assetName).use {
            val mediaPlayer: MediaPlayer = VolumeMediaPlayer()
            mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            return MediaPlayerJob(assetName, mediaPlayer, mediaPlayerHandler, audioConfig, cancelable).also {
                attachAutoRemoveListener(mediaPlayer, it)
            }
        }
    }

    private fun attachAutoRemoveListener(mediaPlayer: MediaPlayer, audioJob: AudioJob) {
        // drops the player from the cache once the job has finished
        audioJob.addCallback(object : AudioJob.Callback {
            override fun onStart() {
            }

            override fun onDone(deviceName: String?) {
                mediaPlayerCache.remove(mediaPlayer)
            }

            override fun onError(e: Exception) {
                mediaPlayerCache.remove(mediaPlayer)
            }
        })
    }

    private class MediaPlayerJob(
        private val trackInfo: String,
        private val mediaPlayer: MediaPlayer,
        private val mediaPlayerHandler: MediaPlayerHandler,
        audioConfig: AudioConfig,
        cancelable: Boolean
    ) : AudioJob(audioConfig, cancelable), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
        /**
         * cancel sets canceled and finalize sets completed; run checks both, so a job that has
         * already ended never prepares or starts its player.
         */
        private var canceled = false
        private var completed = false

        override fun getCompleted(): Boolean {
            return completed
        }

        override fun getCanceled(): Boolean {
            return canceled
        }

        override fun run() {
            if (canceled || completed) return
            // onStart
            listeners.toList().forEach {
                it.onStart()
            }

            // set listeners
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnErrorListener(this)
            mediaPlayer.setOnPreparedListener(this)

            try {
                mediaPlayerHandler.prepare(mediaPlayer, audioConfig)
                // Checked again here and after the delay, so a cancel that comes in meanwhile
                // stops the job before start.
                if (canceled || completed) return

                // With a delay of 500 ms, run blocks its calling thread for 500 ms between prepare
                // and start.
                audioConfig.playbackDelay?.let {
                    GMLog.d("Applying playback delay of ${it.inWholeMilliseconds}ms")
                    // sleep only if it's not canceled already
                    Thread.sleep(it.inWholeMilliseconds)
                }
                if (canceled || completed) return
                mediaPlayer.start()
            } catch (t: Exception) {
                GMLog.e(t.toString())
                // A failure in prepare, the delay or start releases the player and marks the job
                // completed before listeners get onError.
                finalize(mediaPlayer)
                listeners.toList().forEach {
                    it.onError(t)
                }
            }
        }

        /**
         * End step shared by error, completion and cancel; setting completed makes any later run
         * or cancel call return early.
         */
        private fun finalize(mediaPlayer: MediaPlayer) {
            mediaPlayerHandler.release(mediaPlayer, audioConfig)
            try {
                mediaPlayerCache.remove(mediaPlayer)
            } catch (t: Exception) {
                GMLog.e(t.toString())
            }
            completed = true
        }

        override fun onCompletion(mediaPlayer: MediaPlayer) {
            GMLog.d("onCompletion $this")
            // The device name is read before finalize hands the player to the handler for release.
            val deviceName = mediaPlayer.routedDeviceName()
            mediaPlayer.pause()
            finalize(mediaPlayer)
            listeners.toList().forEach {
                it.onDone(deviceName)
            }
        }

        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            GMLog.d("onError $this")
            finalize(mediaPlayer)
            listeners.toList().forEach {
                it.onError(Exception("There was an error playing media: $what | $extra"))
            }
            // Returning false tells MediaPlayer that the error was not handled, so the platform
            // then also calls onCompletion.
            return false
        }

        override fun onPrepared(mediaPlayer: MediaPlayer) {
            GMLog.d("onPrepared $this")
        }

        override fun cancel() {
            GMLog.d("onCanceling $this")
            if (completed) {
                GMLog.d("AudioJob[$this] already completed")
                return
            }
            // Set before pausing, so a run that is still between its checks does not go on to
            // start the player.
            canceled = true
            val deviceName = mediaPlayer.routedDeviceName()
            try {
                mediaPlayer.pause()
            } catch (t: Exception) {
                GMLog.e("$t $this")
                // Even on this early return, the finally block still finalizes the job and reports
                // onDone.
                return
            } finally {
                finalize(mediaPlayer)
                listeners.toList().forEach {
                    it.onDone(deviceName)
                }
            }
        }

        override fun toString(): String {
            return "MediaPlayerJob[$trackInfo]"
        }
    }
}
