package com.ellavio.blitzerde.shared.audio.tts

import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Any exception while reading the default voice yields null, the same as having no voice.
 */
internal val TextToSpeech.defaultVoiceName: String?
    get() = runCatching { defaultVoice?.name }.getOrDefault(null)

internal val TextToSpeech.defaultVoiceLocale: Locale?
    get() = runCatching { defaultVoice?.locale }.getOrDefault(null)
