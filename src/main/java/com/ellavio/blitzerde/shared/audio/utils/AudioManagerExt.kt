package com.ellavio.blitzerde.shared.audio.utils

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

import com.ellavio.blitzerde.shared.audio.config.AudioConfig

// Interne Erweiterungsfunktionen für den Umgang mit Audio-Lautstärke und Audio-Focus

// Erweitert AudioManager um eine Funktion, um die Lautstärke eines bestimmten Streams als Anteil (0..1) zu erhalten
fun AudioManager.getStreamVolumePercent(audioStream: AudioConfig.AudioStream): Float {
    return getStreamVolumePercent(audioStream.value)
}

// Erweitert AudioManager um eine Funktion, um die Lautstärke eines bestimmten Streams als Anteil (0..1) zu erhalten
fun AudioManager.getStreamVolumePercent(streamType: Int): Float {
    val currentVolume = getStreamVolume(streamType)

    val maxVolume = getStreamMaxVolume(streamType)

    // Avoids dividing by zero; a stream with no volume range reads as silent.
    if (maxVolume == 0) return 0f
    // Example: volume 5 of max 15 gives about 0.33.
    return currentVolume.toFloat() / maxVolume.toFloat()
}

// Fordert den Audio-Fokus an und gibt das Ergebnis der Anfrage zurück
fun AudioManager.requestAudioFocusCompat(audioFocusRequest: AudioFocusRequest?): Int {
    // Ohne audioFocusRequest oder vor Android O wird der Audio-Fokus als gewährt betrachtet
    return if (audioFocusRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Passes on the platform result, which can be failed or delayed, unlike the fallback
        // branch that always reports granted.
        requestAudioFocus(audioFocusRequest)
    } else {
        AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}

// Gibt den Audio-Fokus frei
fun AudioManager.abandonAudioFocusCompat(audioFocusRequest: AudioFocusRequest?) {
    // Wenn kein audioFocusRequest vorhanden ist, wird der Audio-Fokus nicht freigegeben
    if (audioFocusRequest != null) {
        // Wenn wir Android O oder neuer verwenden, geben wir den Audio-Fokus frei
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform matches this against the request passed when focus was requested, so
            // callers must hand in that same object.
            abandonAudioFocusRequest(audioFocusRequest)
        } else {
            // Wenn wir Android N oder älter verwenden, geben wir den Audio-Fokus frei
            @Suppress("DEPRECATION")
            abandonAudioFocus(
                null // Wir brauchen keinen OnAudioFocusChangeListener
            )
        }
    }
}
