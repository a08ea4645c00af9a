/*
 * Wraps the Android TextToSpeech engine to speak sentences aloud and to render single sentences
 * into audio files that are cached in a target directory. initialize creates the engine, which
 * reports back later through onInit; onInit sets the audio attributes and flips the initialized
 * flow to true, or shuts the engine down on failure. The suspend synthesizeToFile waits briefly
 * for that flag, then holds a mutex while a callback-based private overload either reuses a cached
 * file or starts synthesis. Both speaking and synthesis apply locale and speech rate through
 * setupTextToSpeech first. The nullable engine reference and the initialized flag are the shared
 * state, and shutdown clears both.
 */
package com.ellavio.blitzerde.shared.audio.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler.Options
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler.SynthesizeResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.absoluteValue
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AndroidTextToSpeechHandler(
    private val context: Context,
    private val targetDirectory: String,
) : TextToSpeechHandler,
    TextToSpeech.OnInitListener {
    /**
     * Stores audio in a voice_notifications subfolder of the app's external files directory.
     */
    constructor(context: Context) : this(
        context,
        context.getExternalFilesDir(null).toString() + "/voice_notifications/",
    )

    /**
     * Null before initialize and after shutdown, so each use either checks it or raises
     * TTSNotInitializedException.
     */
    private var textToSpeech: TextToSpeech? = null

    /**
     * Serializes file synthesis, because each synthesis replaces the engine's single utterance
     * progress listener and overlapping runs would overwrite each other's listener.
     */
    private val synthesisMutex = Mutex()

    /**
     * Set to true only by onInit on SUCCESS, and reset to false by initialize and shutdown; the
     * suspend synthesizeToFile waits on it.
     */
    private val _initialized = MutableStateFlow(false)
    override val initialized: StateFlow<Boolean> = _initialized.asStateFlow()

    /**
     * Fallback wherever Options.locale is null: in language checks, engine setup and cache file
     * naming.
     */
    override var defaultLocale: Locale = Locale.getDefault()

    override val engine: String?
        get() = textToSpeech?.defaultEngine

    /**
     * Only a null engine triggers construction, so repeated calls are no-ops. The TextToSpeech
     * constructor returns at once and reports readiness later through onInit on this object.
     */
    override fun initialize() {
        if (textToSpeech == null) {
            AppLogger.i(TAG) { "Initializing TTS" }

            // Clearing here means files from an earlier engine session are never reused as cache
            // hits.
            clearSynthesizedFiles()
            _initialized.value = false
            textToSpeech = TextToSpeech(context, this)
        } else {
            AppLogger.i(TAG) { "TextToSpeech already initialized" }
        }
    }

    /**
     * Any status other than the three handled leaves the engine in place with the flag still
     * false.
     */
    override fun onInit(status: Int) {
        when (status) {
            TextToSpeech.SUCCESS -> {
                // Tags output as speech content with media usage on the music stream.
                textToSpeech?.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build(),
                )
                AppLogger.i(TAG) { "TextToSpeech initialized with engine [${textToSpeech?.defaultEngine}] and voice [${textToSpeech?.defaultVoiceName}]" }
                _initialized.value = true
            }

            TextToSpeech.ERROR, TextToSpeech.LANG_NOT_SUPPORTED -> {
                AppLogger.i(TAG) { "Could not initialize TextToSpeech [$status]" }
                // Dropping the engine reference lets a later initialize call try again.
                shutdown()
            }
        }
    }

    override fun shutdown() {
        _initialized.value = false
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    override fun stop() {
        textToSpeech?.stop()
    }

    /**
     * Requires both a usable language and at least one installed engine; a null engine fails both
     * checks.
     */
    override fun isTextToSpeechAvailable(locale: Locale?): Boolean {
        if (isLanguageAvailable(locale ?: defaultLocale)) {
            // Comparing with true turns a null engine or engine list into false.
            val enginesNotEmpty = textToSpeech?.engines?.isNotEmpty() == true
            if (enginesNotEmpty) {
                return true
            }
        }
        return false
    }

    private fun isLanguageAvailable(locale: Locale): Boolean {
        return try {
            val languageAvailable = textToSpeech?.isLanguageAvailable(locale)
            AppLogger.i(TAG) { "languageAvailable: $languageAvailable" }
            // LANG_AVAILABLE and the country or variant levels count. Any other result, or a null engine, gives false.
            languageAvailable != null && languageAvailable >= TextToSpeech.LANG_AVAILABLE
        } catch (e: Exception) {
            AppLogger.e(TAG) { "$e" }
            false
        }
    }

    /**
     * deleteRecursively removes the folder and its contents; a partial failure returns false and
     * is not logged.
     */
    private fun clearSynthesizedFiles() {
        val directory = File(targetDirectory)
        if (directory.exists()) {
            val deleteSuccess = directory.deleteRecursively()
            if (deleteSuccess) {
                AppLogger.i(TAG) { "Directory containing old audio files deleted" }
            }
        }
    }

    /**
     * All sentences share one utterance id, so listener callbacks cannot tell sentences apart.
     * QUEUE_ADD appends behind anything already playing. A missing engine or an unsupported
     * language is reported through the listener's onError with that id instead of being thrown.
     */
    override fun speak(
        sentences: List<String>,
        options: Options,
        utteranceProgressListener: UtteranceProgressListener?,
    ) {
        val utteranceId = UUID.randomUUID().toString()
        try {
            val textToSpeech = textToSpeech ?: throw TTSNotInitializedException()

            setupTextToSpeech(textToSpeech, options)

            sentences.forEach {
                // Reads the property rather than the checked local, setting the same listener on
                // each pass.
                this.textToSpeech?.setOnUtteranceProgressListener(utteranceProgressListener)
                this.textToSpeech?.speak(
                    it,
                    TextToSpeech.QUEUE_ADD,
                    null,
                    utteranceId,
                )
            }
        } catch (e: Exception) {
            AppAnalytics.postError(e)
            AppLogger.e(e)

            utteranceProgressListener?.onError(utteranceId, TextToSpeech.ERROR)
        }
    }

    /**
     * If initialize was never called the flag stays false, so the call waits the full timeout and
     * then throws TTSNotInitializedException.
     */
    override suspend fun synthesizeToFile(
        sentence: String,
        options: Options,
    ): SynthesizeResult {
        // Wait for initialization to finish if it's in progress
        if (!_initialized.value) {
            AppLogger.i(TAG) { "TTS currently initializing -> Waiting ${INITIALIZATION_TIMEOUT_MS} ms until done" }

            // Wait for TTS to be initialized
            try {
                withTimeout(INITIALIZATION_TIMEOUT_MS) {
                    // StateFlow replays its current value, so this returns at once if the flag
                    // turned true between the check above and collection.
                    _initialized.first { it }
                }
            } catch (e: TimeoutCancellationException) {
                throw TTSNotInitializedException()
            }

            AppLogger.i(TAG) { "TTS initialization done, proceeding with synthesis for sentence: $sentence" }
        }

        // The lock is held until a callback resumes the continuation, so the next synthesis starts
        // only after the previous one reports done or error. A LanguageNotAvailableException
        // thrown by setup inside the block propagates to the caller.
        return synthesisMutex.withLock { suspendCoroutine { continuation ->
            // Call the non-suspend method with callback
            synthesizeToFile(
                sentence,
                options,
                synthesizeListener =
                object : TextToSpeechHandler.SynthesizeListener {
                    override fun onDone(synthesizeResult: SynthesizeResult) {
                        continuation.resume(synthesizeResult)
                    }

                    override fun onError(e: Exception) {
                        continuation.resumeWithException(e)
                    }
                },
            )
        } }
    }

    /**
     * A cache hit calls onDone synchronously without touching the engine. A miss configures the
     * engine, installs a listener and starts asynchronous synthesis, whose outcome arrives on the
     * engine's callback thread.
     */
    private fun synthesizeToFile(
        sentence: String,
        options: Options,
        synthesizeListener: TextToSpeechHandler.SynthesizeListener,
    ) {
        val textToSpeech = textToSpeech
        if (textToSpeech != null) {
            // The name depends on the current engine and voice, so a voice change misses the
            // cache.
            val targetFile = createTargetFile(sentence, options, textToSpeech)

            if (!targetFile.exists()) {
                AppLogger.i(TAG) { "Synthesizing [$sentence] -> [$targetFile]" }

                setupTextToSpeech(textToSpeech, options)

                textToSpeech.setOnUtteranceProgressListener(
                    object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String) {
                            // noop
                        }

                        override fun onDone(utteranceId: String?) {
                            AppLogger.i(TAG) { "Synthesizing COMPLETE for [$sentence] at [$targetFile]" }

                            val path = targetFile.path
                            synthesizeListener.onDone(
                                SynthesizeResult(
                                    path,
                                    sentence,
                                ),
                            )
                        }

                        @Deprecated("Deprecated in Java")
                        override fun onError(utteranceId: String?) {
                            AppLogger.i(TAG) { "Error synthesizing for [$sentence] at [$targetFile]" }
                            // Removes partial output so a later call does not mistake a broken
                            // file for a cached one.
                            targetFile.delete()
                            synthesizeListener.onError(Exception("Could not synthesize string: $sentence"))
                        }

                        override fun onStop(
                            utteranceId: String?,
                            interrupted: Boolean,
                        ) {
                            // A stopped synthesis discards its file.
                            targetFile.delete()
                        }
                    },
                )
                // The file path doubles as utterance id. ERROR here means the request was rejected
                // up front and no listener callback follows, so the error is reported directly.
                if (textToSpeech.synthesizeToFile(sentence, null, targetFile, targetFile.path) == TextToSpeech.ERROR) {
                    targetFile.delete()
                    synthesizeListener.onError(Exception("Could not synthesize string: $sentence"))
                }
            } else {
                AppLogger.i(TAG) { "Stored mp3 found for [$sentence] at [$targetFile]" }
                val path = targetFile.path
                synthesizeListener.onDone(
                    SynthesizeResult(
                        path,
                        sentence,
                    ),
                )
            }
        } else {
            synthesizeListener.onError(TTSNotInitializedException())
        }
    }

    private fun createTargetFile(
        sentence: String,
        options: Options,
        textToSpeech: TextToSpeech,
    ): File {
        // The file name is a hash of sentence, engine, voice, locale and the requested locale and
        // speech rate, so changing any of them gives a different cached file. Null voice or locale
        // parts are dropped by listOfNotNull. "Hi there" becomes
        // "Hi_there-<engine>-<voice>-<locale>-<requested locale>-<rate>" before hashing.
        val nameForSynthesis =
            listOfNotNull(
                sentence.replace(" ", "_"),
                textToSpeech.defaultEngine,
                textToSpeech.defaultVoiceName,
                textToSpeech.defaultVoiceLocale,
                options.locale ?: defaultLocale,
                options.speechRate,
            ).joinToString("-")

        val file = File(targetDirectory)
        // Recreates the folder, which clearSynthesizedFiles may have deleted.
        file.mkdirs()

        // For example, a joined name hashing to -12345 gives the file 12345.mp3.
        return File(file, "${nameForSynthesis.hashCode().absoluteValue}.$FILE_TYPE")
    }

    @Suppress("DEPRECATION")
    private fun setupTextToSpeech(
        textToSpeech: TextToSpeech,
        options: Options,
    ) {
        // Levels such as LANG_AVAILABLE or country-level support pass; only missing data or
        // unsupported language throw.
        val result = textToSpeech.setLanguage(options.locale ?: defaultLocale)
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            throw TextToSpeechHandler.LanguageNotAvailableException("ResultCode[$result] - Locale[${options.locale ?: defaultLocale}] not supported by TTS engine")
        }

        val availableEnginesAsString =
            textToSpeech.engines.joinToString(", ") {
                it.name
            }
        AppLogger.i(TAG) { "Available TTS engines: $availableEnginesAsString" }
        AppLogger.i(TAG) { "Using TTS engine [${textToSpeech.defaultEngine}] and voice [${textToSpeech.defaultVoiceName}]" }

        // A null rate leaves whatever rate an earlier call set on the engine, since the engine
        // instance persists.
        options.speechRate?.let {
            textToSpeech.setSpeechRate(it)
        }
    }

    /**
     * Thrown when speak finds no engine (and caught there), when the initialization wait times
     * out, and passed to the synthesis listener when the engine is null.
     */
    class TTSNotInitializedException : Exception("TextToSpeech engine not initialized")

    private companion object {
        const val TAG = "AndroidTextToSpeechHandler"
        const val FILE_TYPE = "mp3"

        // 1 second timeout for initialization
        const val INITIALIZATION_TIMEOUT_MS = 1000L
    }
}

/**
 * Any exception from defaultVoice becomes null, which the logs show as null and file naming drops.
 */
internal val TextToSpeech.defaultVoiceName: String?
    get() = runCatching { defaultVoice?.name }.getOrDefault(null)

internal val TextToSpeech.defaultVoiceLocale: Locale?
    get() = runCatching { defaultVoice?.locale }.getOrDefault(null)
