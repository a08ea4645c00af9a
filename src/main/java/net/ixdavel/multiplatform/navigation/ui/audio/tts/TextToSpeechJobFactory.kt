/*
 * Builds AudioJobs that speak a sentence by first synthesizing it to a file through the shared
 * textToSpeechHandler and then playing that file with a media player job. textToSpeechHandler must
 * be assigned before create is called, otherwise the lateinit access throws. Playback results are
 * forwarded to the job's listeners unless the job was canceled. Cancel instead reports onDone
 * itself and cancels any playback in progress.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.tts

import android.content.Context
import android.net.Uri

import java.io.File

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.media.MediaPlayerJobFactory
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob

object TextToSpeechJobFactory {

    lateinit var textToSpeechHandler: TextToSpeechHandler

    fun create(context: Context, sentence: String, audioConfig: AudioConfig, cancelable: Boolean = true): AudioJob {
        return SynthesizingTextToSpeechAudioJob(context, textToSpeechHandler, sentence, audioConfig, cancelable)
    }

    private class SynthesizingTextToSpeechAudioJob(
        private val context: Context,
        private val textToSpeechHandler: TextToSpeechHandler,
        private val sentence: String,
        audioConfig: AudioConfig,
        cancelable: Boolean
    ) : AudioJob(audioConfig, cancelable), TextToSpeechHandler.SynthesizeListener {

        private var _canceled: Boolean = false
        private var _completed: Boolean = false
        private var mediaPlayerJob: AudioJob? = null

        override val canceled: Boolean
            get() = _canceled
        override val completed: Boolean
            get() = _completed

        override fun run() {
            listeners.toList().forEach { it.onStart() }
            try {
                // No options are passed, so the default declared for that parameter applies. The
                // handler may answer synchronously, from a cached file, or later, from the
                // engine's callback.
                textToSpeechHandler.synthesizeToFile(sentence, synthesizeListener = this)
            } catch (e: Exception) {
                GMLog.e(e)
                onError(e)
            }
        }

        override fun onDone(synthesizeResult: TextToSpeechHandler.SynthesizeResult) {
            // Synthesis can finish after cancel, and in that case nothing is played.
            if (_canceled.not()) {
                this.mediaPlayerJob = try {
                    MediaPlayerJobFactory.create(context, Uri.fromFile(File(synthesizeResult.filename)), audioConfig)
                } catch (e: Exception) {
                    // If the media job cannot be created, the error is reported and mediaPlayerJob
                    // stays null, so the calls below are skipped.
                    onError(e)
                    return
                }

                this.mediaPlayerJob?.addCallback(object : Callback {
                    override fun onStart() {}

                    override fun onDone(routedDevice: String?) {
                        // Marked complete even when canceled. Listeners are skipped in that case
                        // because cancel has already reported onDone.
                        _completed = true
                        if (_canceled.not()) {
                            listeners.toList().forEach { it.onDone(routedDevice) }
                        }
                    }

                    override fun onError(exception: Exception) {
                        _completed = true
                        if (_canceled.not()) {
                            listeners.toList().forEach { it.onError(exception) }
                        }
                    }
                })

                this.mediaPlayerJob?.run()
            }
        }

        override fun onError(e: Exception) {
            // Ignoring errors after cancel keeps listeners from getting both onDone from cancel
            // and a later onError.
            if (_canceled.not()) {
                _completed = true
                listeners.toList().forEach { it.onError(e) }
            }
        }

        override fun cancel() {
            GMLog.d("Canceling [$this]")
            _completed = true
            _canceled = true
            this.mediaPlayerJob?.cancel()

            // Called without a routed device, so the default value of that parameter is used.
            listeners.toList().forEach { it.onDone() }
        }

        override fun toString() = "SynthesizingTextToSpeechAudioJob[$sentence]"

    }
}
