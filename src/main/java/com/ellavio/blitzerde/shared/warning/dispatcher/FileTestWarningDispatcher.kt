/*
 * Plays a fixed sample sound as a test warning after cancelling the player's current audio job.
 * When playback finishes, it shows the device and volume toast and then hands the result to the
 * caller.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Dispatch a test warning by playing a sample sound. */
class FileTestWarningDispatcher
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val audioPlayer: AudioPlayer,
    ) : TestWarningDispatcher {
        override fun dispatchTestWarning() {
            // Passes a null audio config and an empty callback, so the toast is the only report of
            // the result.
            dispatchTestWarning(null) {}
        }

        override fun dispatchTestWarning(
            audioConfig: AudioConfig?,
            onPlaybackDone: (PlaybackResult) -> Unit,
        ) {
            audioPlayer.cancelPlayingAudioJob()

            audioPlayer.playRawResource(
                R.raw.settings_audio_sound_test_example_general,
                audioConfig,
                onDone = {
                    showInfoToast(context, it)
                    onPlaybackDone(it)
                },
            )
        }
    }
