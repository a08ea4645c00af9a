/*
 * Singleton injectable check that delegates to TextToSpeechHandler to report whether
 * text-to-speech is available.
 */
package com.ellavio.blitzerde.shared.audio

import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsTtsAvailableUseCase @Inject constructor(
	private val textToSpeechHandler: TextToSpeechHandler
) {
	operator fun invoke(): Boolean {
		return textToSpeechHandler.isTextToSpeechAvailable()
	}
}
