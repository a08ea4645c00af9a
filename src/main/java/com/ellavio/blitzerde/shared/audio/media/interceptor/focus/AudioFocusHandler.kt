/*
 * Defines the request/abandon contract that the API 26 and deprecated focus handlers implement,
 * and maps the app's FocusType to AudioManager focus constants.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus

import android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
import android.media.AudioManager.AUDIOFOCUS_NONE
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.AudioStream
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.FocusType

internal abstract class AudioFocusHandler {

    abstract fun request(focusType: FocusType, audioStream: AudioStream)

    abstract fun abandon()

    /**
     * The when is exhaustive, so a new FocusType needs a mapping here. NONE yields AUDIOFOCUS_NONE
     * rather than a gain.
     */
    internal fun getAudioFocus(focusType: FocusType): Int = when (focusType) {
        FocusType.SUSPEND -> AUDIOFOCUS_GAIN_TRANSIENT
        FocusType.DUCK -> AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        FocusType.NONE -> AUDIOFOCUS_NONE
    }

}
