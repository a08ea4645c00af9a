/*
 * Speaks a voice announcement when GPS accuracy is reported as regained or lost, but only while
 * the no-GPS audio warning setting is on, which is read again at each callback. Both messages use
 * priority 1L; only the accurate message passes interrupt = false, and the other keeps the
 * player's default.
 */
package net.ixdavel.blitzerde.notification.gps

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class AudioWarningGpsAccuracyHandler(
    private val audioPlayer: AudioPlayer,
) : GpsAccuracyNotifier.GpsAccuracyListener {

    private val audioNotificationActive: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_no_gps_warning)

    override fun onGpsAccurate() {
        if (audioNotificationActive) {
            audioPlayer.playTextToSpeech(R.string.voice_announcement_location_found, interrupt = false, priority = 1L)
        }
    }

    override fun onGpsInaccurate() {
        if (audioNotificationActive) {
            audioPlayer.playTextToSpeech(R.string.voice_announcement_location_inaccurate, priority = 1L)
        }
    }
}
