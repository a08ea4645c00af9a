/*
 * Notifies registered listeners when the stream a player is about to use is reported muted.
 * Listeners live in a set, so adding the same one twice registers it once. onPrepare calls every
 * listener on each muted prepare, and onRelease does nothing.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.volume

import android.media.MediaPlayer
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VolumeTooLowWarningInterceptor
@Inject
constructor(private val isStreamMutedUseCase: IsStreamMutedUseCase) :
    InterceptingMediaPlayerHandler.Interceptor {
    // Kept by this singleton until removeOnVolumeTooLowListener is called.
    private val onVolumeTooLowListeners = mutableSetOf<OnVolumeTooLowListener>()

    interface OnVolumeTooLowListener {
        fun onVolumeTooLow()
    }

    fun addOnVolumeTooLowListener(onVolumeTooLowListener: OnVolumeTooLowListener) {
        onVolumeTooLowListeners.add(onVolumeTooLowListener)
    }

    fun removeOnVolumeTooLowListener(listener: OnVolumeTooLowListener) {
        onVolumeTooLowListeners.remove(listener)
    }

    override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        if (isStreamMutedUseCase.invoke(audioConfig.audioStream.value)) {
            onVolumeTooLowListeners.forEach { listener -> listener.onVolumeTooLow() }
        }
    }

    override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
        // no-op
    }
}
