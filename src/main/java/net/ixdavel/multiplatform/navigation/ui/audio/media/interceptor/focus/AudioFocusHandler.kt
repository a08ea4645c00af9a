/*
 * Base for audio focus handlers: subclasses implement request and abandon, and getAudioFocus maps
 * FocusType to AudioManager gain constants, e.g. DUCK to transient focus that others may play
 * under.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus

import android.media.AudioManager
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.FocusType

abstract class AudioFocusHandler {

    internal fun getAudioFocus(focusType: FocusType): Int = when (focusType) {
        FocusType.SUSPEND -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        FocusType.DUCK -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        FocusType.NONE -> AudioManager.AUDIOFOCUS_NONE
    }

    abstract fun request(focusType: FocusType, stream: Int)

    abstract fun abandon()
}
