/*
 * Requests and abandons audio focus through the stream-based AudioManager calls, keeping no state
 * between the two.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus

import android.content.Context
import android.media.AudioManager
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.FocusType

class DeprecatedAudioFocusHandler(private val context: Context) : AudioFocusHandler() {

    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Suppress("DEPRECATION")
    override fun request(focusType: FocusType, stream: Int) {
        GMLog.d("Requesting audio focus for stream[${stream}]")
        // Passes a null listener, and abandon also passes null, so both calls refer to the same
        // listener; the returned result code is ignored.
        audioManager.requestAudioFocus(
            null,
            stream,
            getAudioFocus(focusType)
        )
    }

    @Suppress("DEPRECATION")
    override fun abandon() {
        GMLog.d("Abandoning audio focus")
        audioManager.abandonAudioFocus(null)
    }

}
