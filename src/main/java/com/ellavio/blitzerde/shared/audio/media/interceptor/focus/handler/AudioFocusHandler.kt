/*
 * Base for the focus handlers. Subclasses implement request and abandon and share getAudioFocus,
 * which turns the app's focus type into an AudioManager gain constant.
 */
package com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler

import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.config.AudioConfig

abstract class AudioFocusHandler {

    abstract fun request(focusType: AudioConfig.FocusType, audioStream: AudioConfig.AudioStream)
    abstract fun abandon()

    /**
     * SUSPEND asks for transient focus, while DUCK lets other audio keep playing at lower volume.
     * NONE maps to AUDIOFOCUS_NONE, which AudioFocusInterceptor filters out before calling
     * request.
     */
    internal fun getAudioFocus(focusType: AudioConfig.FocusType): Int {
        return when (focusType) {
            AudioConfig.FocusType.SUSPEND -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            AudioConfig.FocusType.DUCK -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            AudioConfig.FocusType.NONE -> AudioManager.AUDIOFOCUS_NONE
        }
    }
}
