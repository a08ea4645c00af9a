/*
 * Base for a queued playback unit: execute runs it and returns a result, cancel stops it, and
 * Callback reports start, completion and errors.
 */
package com.ellavio.blitzerde.shared.audio.player

import com.ellavio.blitzerde.shared.audio.config.AudioConfig

abstract class AudioJob(var audioConfig: AudioConfig, val cancelable: Boolean) {
    abstract suspend fun execute(): Result<PlaybackResult>

    abstract fun cancel()

    abstract var completed: Boolean
        protected set

    abstract var canceled: Boolean
        protected set

    interface Callback {
        fun onStart()

        fun onDone(playbackResult: PlaybackResult)

        fun onError(exception: Exception)
    }
}
