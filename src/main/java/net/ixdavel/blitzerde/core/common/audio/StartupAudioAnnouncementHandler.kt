/*
 * Speaks a startup sound-check announcement one second after an observed lifecycle owner is
 * created, if the sound-check setting is enabled.
 */
package net.ixdavel.blitzerde.core.common.audio

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

@Singleton
class StartupAudioAnnouncementHandler @Inject constructor(
        val audioPlayer: AudioPlayer,
        val handler: Handler
) : LifecycleEventObserver {

    private val enabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_soundcheck, false)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The setting defaults to false and is read when the event arrives; every other lifecycle
        // event is ignored, and each ON_CREATE received while enabled posts one announcement.
        if (event == Lifecycle.Event.ON_CREATE && enabled) {
            // Playback runs on the injected Handler's thread and does not interrupt current
            // speech.
            handler.postDelayed({
                audioPlayer.playTextToSpeech(
                        textId = R.string.voice_announcement_startup,
                        interrupt = false,
                        audioPriority = 1L
                )
            }, AUDIO_DELAY_MS)
        }
    }

    companion object {
        private const val AUDIO_DELAY_MS = 1000L
    }
}
