/*
 * Reports whether an audio stream is muted by asking the system AudioManager on each call.
 */
package com.ellavio.blitzerde.shared.audio.usecase

import android.content.Context
import android.media.AudioManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsStreamMutedUseCase @Inject constructor(
    @param:ApplicationContext private val context: Context
) {

    /**
     * Looked up from the application context on every access rather than stored.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * A stream counts as muted only when its volume index is exactly 0; without an argument the
     * music stream is checked.
     */
    operator fun invoke(streamType: Int = AudioManager.STREAM_MUSIC): Boolean =
        audioManager.getStreamVolume(streamType) == 0
}
