/*
 * Defines the speech contract: engine identity, a default locale, an initialized flag, speaking a
 * list of sentences and synthesizing one sentence into a file. It also holds the option, result,
 * error and listener types. LifecycleAwareTextToSpeechInitializer reads engine and calls shutdown,
 * then initialize, to switch engines.
 */
package com.ellavio.blitzerde.shared.audio.tts

import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

interface TextToSpeechHandler {
    val engine: String?
    var defaultLocale: Locale
    val initialized: StateFlow<Boolean>

    fun isTextToSpeechAvailable(locale: Locale? = null): Boolean

    fun initialize()

    fun shutdown()

    fun stop()

    fun speak(
        sentences: List<String>,
        options: Options = Options(),
        utteranceProgressListener: UtteranceProgressListener? = null
    )

    @Throws(AndroidTextToSpeechHandler.TTSNotInitializedException::class, LanguageNotAvailableException::class)
    suspend fun synthesizeToFile(sentence: String, options: Options = Options()): SynthesizeResult

    /**
     * Both fields default to null, meaning the caller sets no rate or locale of its own.
     */
    data class Options(val speechRate: Float? = null, val locale: Locale? = null)

    /**
     * Pairs the produced file name with the sentence written into it.
     */
    data class SynthesizeResult(val filename: String, val sentence: String)

    /**
     * Thrown when the requested language is not available.
     */
    class LanguageNotAvailableException(message: String) : Exception(message)

    /**
     * Receives either the result of a finished synthesis or the exception that stopped it.
     */
    interface SynthesizeListener {
        fun onDone(synthesizeResult: SynthesizeResult)
        fun onError(e: Exception)
    }
}
