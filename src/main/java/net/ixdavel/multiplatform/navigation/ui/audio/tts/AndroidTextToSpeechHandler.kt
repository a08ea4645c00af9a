/*
 * Adapts the Android TextToSpeech engine to TextToSpeechHandler, both for speaking sentences aloud
 * and for synthesizing one sentence to a cached file under targetDirectory. initialize creates the
 * engine, but the engine can only be used once onInit reports success; on failure it is shut down
 * and the field is set back to null. Every speak or synthesize call first applies the locale and
 * speech rate through setupTextToSpeech, which throws when the language cannot be used.
 * Synthesized files are named by a hash of the sentence, locale and rate, so a repeated request
 * reuses the stored file.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog

class AndroidTextToSpeechHandler(private val targetDirectory: String) : TextToSpeechHandler, TextToSpeech.OnInitListener {

    override var defaultLocale: Locale = Locale.getDefault()

    private var textToSpeech: TextToSpeech? = null

    /**
     * Builds the cache path under the app's external files directory, ending in a slash.
     */
    constructor(context: Context) : this("${context.getExternalFilesDir(null)}/voice_notifications/")

    /**
     * Runs for both constructors, so files cached by earlier handlers are deleted before
     * synthesizeToFile can find and reuse them.
     */
    init {
        clearSynthesizedFiles()
    }

    override fun initialize(context: Context) {
        // Repeated calls keep the existing engine. After shutdown the field is null again, so a
        // later call creates a new engine.
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(context, this)
        } else {
            GMLog.d("TextToSpeech already initialized")
        }
    }

    /**
     * The engine calls this asynchronously. Until then textToSpeech is non-null but not yet ready.
     * Status values not listed below are ignored.
     */
    override fun onInit(status: Int) {
        when (status) {
            TextToSpeech.SUCCESS -> {
                textToSpeech?.setAudioAttributes(AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build())
                GMLog.d("TextToSpeech initialized")
            }
            TextToSpeech.ERROR, TextToSpeech.LANG_NOT_SUPPORTED -> {
                GMAnalytics.postError(Exception("Could not initialize TextToSpeech [$status]"))
                shutdown()
            }
        }
    }

    override fun shutdown() {
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    override fun stop() {
        textToSpeech?.stop()
    }


    override fun isTextToSpeechAvailable(locale: Locale?): Boolean {
        // Both checks must pass: the locale must be supported and at least one engine must be
        // installed. With no engine, isLanguageAvailable returns false.
        return isLanguageAvailable(locale ?: defaultLocale) && textToSpeech?.engines.isNullOrEmpty().not()
    }

    private fun isLanguageAvailable(locale: Locale): Boolean {
        return try {
            val languageAvailable = textToSpeech?.isLanguageAvailable(locale)
            GMLog.d("languageAvailable: $languageAvailable")
            // LANG_AVAILABLE and the country or variant levels count.
            languageAvailable != null && languageAvailable >= TextToSpeech.LANG_AVAILABLE
        } catch (e: Exception) {
            GMAnalytics.postError(Exception("Failed checking available language", e))
            false
        }
    }


    /**
     * deleteRecursively also removes the directory itself; createTargetFile recreates it with
     * mkdirs.
     */
    private fun clearSynthesizedFiles() {
        val file = File(targetDirectory)
        if (file.exists()) {
            if (file.isDirectory) {
                GMLog.d("[${file.listFiles()?.size ?: 0}] synthesized audio files found for deletion")
            }
            if (file.deleteRecursively()) {
                GMLog.d("Synthesized audio files successfully deleted")
            }
        }
    }

    override fun speak(sentences: List<String>, options: TextToSpeechHandler.Options, utteranceProgressListener: UtteranceProgressListener?) {
        // One id is shared by every sentence in this call, so the listener sees the same
        // utteranceId for each one. QUEUE_ADD appends each sentence after anything already queued.
        val uuid = UUID.randomUUID().toString()
        try {
            // A missing engine or an unusable language throws here. Nothing is then queued, and
            // the listener gets onError with TextToSpeech.ERROR.
            setupTextToSpeech(textToSpeech ?: throw Exception("TextToSpeech engine not initialized"), options)
            sentences.forEach { sentence ->
                textToSpeech?.setOnUtteranceProgressListener(utteranceProgressListener)
                textToSpeech?.speak(sentence, TextToSpeech.QUEUE_ADD, null, uuid)
            }
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            GMLog.e(e)
            utteranceProgressListener?.onError(uuid, TextToSpeech.ERROR)
        }
    }

    @Throws(TextToSpeechHandler.LanguageNotAvailableException::class)
    override fun synthesizeToFile(sentence: String, options: TextToSpeechHandler.Options, synthesizeListener: TextToSpeechHandler.SynthesizeListener) {
        // With no engine, the listener's error is reported before this method returns.
        val textToSpeech = this.textToSpeech ?: return synthesizeListener.onError(Exception("TextToSpeech engine not initialized"))
        // The key includes locale and rate. For example, "Turn left" with en_US at rate 1.5 gives
        // "Turn left-en_US-1.5", and a different rate gives a separate file.
        val file = createTargetFile("$sentence-${options.locale ?: defaultLocale}-${options.speechRate}")
        if (file.exists().not()) {
            GMLog.d("Synthesizing [$sentence] -> [$file]")

            // Unlike in speak, a LanguageNotAvailableException here is not caught and reaches the
            // caller.
            setupTextToSpeech(textToSpeech, options)
            // Replaces the engine-wide listener, including any one set by speak.
            textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) {
                    GMLog.d("Synthesizing COMPLETE for [$sentence] at [$file]")
                    synthesizeListener.onDone(TextToSpeechHandler.SynthesizeResult(file.path, sentence))
                }

                // Deleting the partial file keeps the exists check above from later treating it as
                // a finished cache entry.
                override fun onError(utteranceId: String?) {
                    file.delete()
                    synthesizeListener.onError(Exception("Could not synthesize string: $sentence"))
                }

                override fun onStop(utteranceId: String?, interrupted: Boolean) {
                    file.delete()
                }
            })
            // ERROR here means the request could not be queued, so no callback will follow. The
            // file path also serves as the utterance id.
            if (textToSpeech.synthesizeToFile(sentence, null, file, file.path) == TextToSpeech.ERROR) {
                file.delete()
                synthesizeListener.onError(Exception("Could not synthesize string: $sentence"))
            }
        } else {
            GMLog.d("Stored mp3 found for [$sentence] at [$file]")
            synthesizeListener.onDone(TextToSpeechHandler.SynthesizeResult(file.path, sentence))
        }
    }

    /**
     * abs keeps the minus sign of a negative hashCode out of the file name.
     */
    private fun createTargetFile(sentence: String): File {
        val file = File(targetDirectory)
        file.mkdirs()
        val hash = abs(sentence.hashCode())
        return File(file, "$hash.$FILE_TYPE")
    }

    @Throws(TextToSpeechHandler.LanguageNotAvailableException::class)
    private fun setupTextToSpeech(textToSpeech: TextToSpeech, options: TextToSpeechHandler.Options) {
        val locale = options.locale ?: defaultLocale
        val languageResult = textToSpeech.setLanguage(locale)
        // Only these two codes are rejected; the language, country and variant levels are all
        // accepted.
        if (languageResult == TextToSpeech.LANG_MISSING_DATA || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
            GMLog.d("Applied language[${locale}] with result[$languageResult]")
            throw TextToSpeechHandler.LanguageNotAvailableException("ResultCode[$languageResult] - Locale[$locale] not supported by TTS engine")
        }
        // A null rate leaves the engine at whatever rate an earlier call set.
        options.speechRate?.let { speechRate ->
            textToSpeech.setSpeechRate(speechRate)
        }
    }

    companion object {
        const val FILE_TYPE = "mp3"
    }
}
