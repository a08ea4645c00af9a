/*
 * Speaks a low-priority voice announcement whenever the SDK's GPS accuracy notifier reports that
 * the position has become accurate or inaccurate. Each callback reads the no-GPS audio warning
 * setting at that moment, so a change to the setting applies to the next event. Building the
 * singleton is what registers it with the notifier.
 */
package com.ellavio.blitzerde.shared.audio

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier

@Singleton
class AudioWarningGpsAccuracyHandler @Inject constructor(
    private val audioPlayer: AudioPlayer,
    blitzerdeSdk: BlitzerdeSdk,
) : GpsAccuracyNotifier.GpsAccuracyListener {

    init {
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
    }

    /**
     * No default value is passed, so PreferenceDelegate decides the result when the key is unset.
     */
    private val isAudioNotificationActive: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_no_gps_warning)

    override fun onGpsAccurate() {
        if (isAudioNotificationActive) {
            audioPlayer.playTextToSpeech(
                resId = R.string.voice_announcement_location_found,
                priority = AudioPlayer.PRIORITY_LOW,
            )
        }
    }

    override fun onGpsInaccurate() {
        if (isAudioNotificationActive) {
            audioPlayer.playTextToSpeech(
                resId = R.string.voice_announcement_location_inaccurate,
                priority = AudioPlayer.PRIORITY_LOW,
            )
        }
    }
}
