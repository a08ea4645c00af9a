/*
 * Turns a sentence into a single-use audio job that first synthesizes speech to a file and then
 * plays that file through a job built by the media player factory. Running the job goes from
 * synthesis to passToMediaPlayer to the inner media job's execute, and its result is returned. The
 * canceled and completed flags are shared between execute and cancel. A cancel before the hand-off
 * stops playback from starting, and a cancel after it is passed on to the inner job.
 */
package com.ellavio.blitzerde.shared.audio.tts

import android.net.Uri
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory
import com.ellavio.blitzerde.shared.audio.player.AudioJob
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Singleton

@Singleton
class TextToSpeechJobFactory @Inject constructor(
    private val textToSpeechHandler: TextToSpeechHandler,
    private val mediaPlayerJobFactory: MediaPlayerJobFactory
) {

    /**
     * Each call returns a new job, and nothing is synthesized until execute runs.
     */
    fun create(
        sentence: String,
        audioConfig: AudioConfig,
        cancelable: Boolean = true
    ): AudioJob = SynthesizingTextToSpeechAudioJob(
        textToSpeechHandler,
        mediaPlayerJobFactory,
        sentence,
        audioConfig,
        cancelable
    )

    private class SynthesizingTextToSpeechAudioJob(
        private val textToSpeechHandler: TextToSpeechHandler,
        private val mediaPlayerJobFactory: MediaPlayerJobFactory,
        private val sentence: String,
        audioConfig: AudioConfig,
        cancelable: Boolean
    ) : AudioJob(audioConfig, cancelable) {

        private companion object {
            @Deprecated("May not be needed anymore")
            const val INITIALIZATION_DELAY_MS = 250L
        }

        override var canceled: Boolean = false
            protected set

        override var completed: Boolean = false
            protected set

        private var mediaPlayerJob: AudioJob? = null

        override suspend fun execute(): Result<PlaybackResult> {
            // A job runs at most once, so a second execute, or one after cancel, returns a failure
            // without synthesizing.
            if (canceled || completed) {
                return Result.failure(Exception("Job already canceled or completed"))
            }
            try {
                val synthesizeResult: TextToSpeechHandler.SynthesizeResult =
                    textToSpeechHandler.synthesizeToFile(sentence)
                return passToMediaPlayer(synthesizeResult)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(e)
                return Result.failure(e)
            } finally {
                // This runs on success, failure and cancellation alike, so the job can never be
                // started again.
                completed = true
            }
        }

        private suspend fun passToMediaPlayer(
            synthesizeResult: TextToSpeechHandler.SynthesizeResult
        ): Result<PlaybackResult> {
            // During a normal run completed is still false here, so this only trips when cancel
            // arrived during synthesis, and the file is then not played.
            if (canceled || completed) {
                return Result.failure(Exception("Job already canceled or completed"))
            }
            try {
                val job = mediaPlayerJobFactory.create(
                    Uri.fromFile(File(synthesizeResult.filename)),
                    audioConfig
                )
                // Stored before execute so that a cancel during playback can reach the inner job.
                mediaPlayerJob = job
                return job.execute()
            } catch (e: Exception) {
                AppLogger.i { e.toString() }
                return Result.failure(e)
            }
        }


        override fun cancel() {
            AppLogger.i { "Canceling [$this]" }
            // Setting both flags makes a pending hand-off or a later execute fail, while a
            // playback already under way is canceled through the stored inner job.
            completed = true
            canceled = true
            mediaPlayerJob?.cancel()
        }

        override fun toString() = "TtsJob@${hashCode()}[$sentence]"

    }
}
