/*
 * Reports text-to-speech availability by passing each call on to the injected TextToSpeechHandler,
 * with no caching.
 */
package com.ellavio.blitzerde.shared.audio.usecase

import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsTtsAvailableUseCase @Inject constructor(
    private val textToSpeechHandler: TextToSpeechHandler
) {

    operator fun invoke(): Boolean = textToSpeechHandler.isTextToSpeechAvailable()
}
