/*
 * Plays a spoken startup announcement when the observed lifecycle is created and the sound-check
 * setting is on. It reacts only to ON_CREATE, checks the preference at that moment, and posts the
 * speech request on the injected handler after a fixed delay.
 */
package net.ixdavel.blitzerde.audio

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

@Singleton
class SoundCheckAudioHandler @Inject constructor(
    val audioPlayer: AudioPlayer,
    val handler: Handler
) : LifecycleEventObserver {

    companion object {
        private const val AUDIO_DELAY_MS = 1000L
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                if (enabled) {
                    handler.postDelayed({
                        audioPlayer.playTextToSpeech(
                            id = R.string.voice_announcement_startup,
                            force = false,
                            priority = 1L
                        )
                    }, AUDIO_DELAY_MS)
                }
            }
            else -> Unit
        }
    }

    /**
     * Read anew on each access, so a change to the setting applies at the next ON_CREATE; false if
     * the key was never stored.
     */
    private val enabled: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_soundcheck,
            false
        )
}
