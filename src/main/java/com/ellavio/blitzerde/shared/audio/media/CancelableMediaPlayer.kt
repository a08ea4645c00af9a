package com.ellavio.blitzerde.shared.audio.media

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.net.Uri
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A MediaPlayer whose playback can be awaited with [startBlocking] and ended early with [cancel].
 */
class CancelableMediaPlayer private constructor() : MediaPlayer() {

    constructor(context: Context, uri: Uri) : this() {
        try {
            setDataSource(context, uri)
        } catch (e: Exception) {
            release()
            throw e
        }
    }

    constructor(assetFileDescriptor: AssetFileDescriptor) : this() {
        assetFileDescriptor.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
    }

    /**
     * The last volume set on both channels, 1 (full) until then.
     */
    var volume: Float = 1f
        private set

    private var playback: CancellableContinuation<Unit>? = null

    override fun setVolume(volume: Float) {
        setVolume(volume, volume)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        super.setVolume(leftVolume, rightVolume)
        volume = leftVolume
    }

    /**
     * Starts playback and suspends until it completes. An error of the player or a [cancel]
     * ends it with an exception.
     */
    suspend fun startBlocking() {
        suspendCancellableCoroutine { continuation ->
            playback = continuation
            setOnCompletionListener { finish { continuation.resume(Unit) } }
            setOnErrorListener { _, what, extra ->
                finish { continuation.resumeWithException(Exception("There was an error playing media: $what | $extra")) }
                true
            }
            continuation.invokeOnCancellation { cancel() }
            start()
        }
    }

    /**
     * Pauses the playback and ends a waiting [startBlocking] with a CancellationException.
     */
    fun cancel() {
        if (isPlaying) pause()
        playback?.let { continuation ->
            finish { if (continuation.isActive) continuation.resumeWithException(CancellationException("Playback canceled")) }
        }
    }

    private fun finish(resume: () -> Unit) {
        playback = null
        setOnCompletionListener(null)
        setOnErrorListener(null)
        resume()
    }
}
