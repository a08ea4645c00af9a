/*
 * Keeps a flag telling whether audio recording is active, as reported by AudioManager recording
 * callbacks. Construction registers the callback on the main looper and then feeds it the current
 * active configurations, so the flag is right before the first change event arrives. The callback
 * is the only code that writes the flag, and other classes just read it.
 */
package com.ellavio.blitzerde.shared.audio

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Handler
import android.os.Looper
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioRecordingMonitor
    @Inject
    constructor(@ApplicationContext context: Context) {
        private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        var audioRecordingActive = false
            private set

        private val callback = object : AudioManager.AudioRecordingCallback() {
            override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>?) {
                // Null and empty lists both count as no recording.
                val recordingActive = !configs.isNullOrEmpty()
                AppLogger.d(TAG) { "Audio recording config changed. Recording Active: $recordingActive" }
                audioRecordingActive = recordingActive
            }
        }

        init {
            start()
        }

        private fun start() {
            audioManager.registerAudioRecordingCallback(callback, Handler(Looper.getMainLooper()))

            callback.onRecordingConfigChanged(audioManager.activeRecordingConfigurations)
        }

        private companion object {
            const val TAG = "MicMonitor"
        }
    }
