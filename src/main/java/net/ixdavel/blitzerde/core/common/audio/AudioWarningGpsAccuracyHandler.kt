/*
 * Turns GPS accuracy callbacks from GpsAccuracyNotifier into spoken text-to-speech announcements,
 * each gated by the no-GPS warning setting.
 */
package net.ixdavel.blitzerde.core.common.audio

import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

/**
 * Provides audio announcements when the gps accuracy changes.
 */
class AudioWarningGpsAccuracyHandler(private val audioPlayer: AudioPlayer) : GpsAccuracyNotifier.GpsAccuracyListener {

    /**
     * Read from preferences on every callback, so toggling the setting takes effect at the next
     * accuracy change without re-registering the listener.
     */
    private val audioNotificationActive: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_no_gps_warning)

    override fun onGpsAccurate() {
        if (audioNotificationActive) {
            // Queued without interrupting current speech; the inaccurate warning below leaves
            // interrupt at the player's default.
            audioPlayer.playTextToSpeech(
                    textId = R.string.voice_announcement_location_found,
                    interrupt = false,
                    audioPriority = 1L
            )
        }
    }

    override fun onGpsInaccurate() {
        if (audioNotificationActive) {
            audioPlayer.playTextToSpeech(
                    textId = R.string.voice_announcement_location_inaccurate,
                    audioPriority = 1L
            )
        }
    }
}
