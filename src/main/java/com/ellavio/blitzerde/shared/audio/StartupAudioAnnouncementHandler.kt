/*
 * Plays a spoken startup announcement when an observed lifecycle reaches ON_CREATE, if the
 * soundcheck setting is on (it defaults to off). Nothing happens until the instance is added as an
 * observer to a lifecycle. Each qualifying event waits one second on the main thread and then
 * queues a low-priority text-to-speech message.
 */
package com.ellavio.blitzerde.shared.audio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class StartupAudioAnnouncementHandler @Inject constructor(
    val audioPlayer: AudioPlayer,
) : LifecycleEventObserver {

    private val enabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_soundcheck, defaultValue = false)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && enabled) {
            // Each event starts its coroutine in a new MainScope that is not stored. The delayed
            // playback runs on the main dispatcher and is not tied to the source's lifecycle.
            MainScope().launch {
                delay(AUDIO_DELAY_MS)
                audioPlayer.playTextToSpeech(
                    resId = R.string.voice_announcement_startup,
                        priority = AudioPlayer.PRIORITY_LOW,
                )
            }
        }
    }

    companion object {
        private const val AUDIO_DELAY_MS = 1000L
    }
}
