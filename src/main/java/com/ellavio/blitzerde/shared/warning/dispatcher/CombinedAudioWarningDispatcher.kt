/*
 * Fans each warning out to every secondary dispatcher, then plays audio only when app sounds are
 * on and, for permanent or short roadworks, the roadworks sound setting is on. Both settings are
 * read from preferences on every dispatch, so a change applies to the next warning.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.AudioWarningDispatcher
import com.ellavio.blitzerde.shared.warning.WarningDispatcher
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning

/**
 * Filters the [audioWarningDispatcher] by potential settings, e.g. if the audio is muted or
 * disabled for roadworks.
 *
 * Forwards all warnings to the [secondaryDispatcher]. This can be potentially used to display
 * warnings in a notification.
 *
 */
class CombinedAudioWarningDispatcher(
    private val audioWarningDispatcher: AudioWarningDispatcher,
    private val secondaryDispatcher: List<WarningDispatcher> = emptyList(),
) : WarningDispatcher {
    /**
     * A getter rather than a stored value, so each call reads the current preference.
     */
    private val appSoundsEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)

    override fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
    ) {
        // Secondary dispatchers run before the sound checks, so they still receive the warning
        // when audio is muted or roadworks sound is off.
        secondaryDispatcher.forEach {
            it.dispatch(warning, distance, alertLevel)
        }
        if (!appSoundsEnabled) {
            AppLogger.d { "All app sounds disabled" }
            return
        }
        if (!isSoundEnabledForRoadworks(warning)) {
            AppLogger.d { "${warning.type::class.java.simpleName} audio warnings disabled" }
            return
        }
        AppLogger.d { "Dispatching warning[${warning.type}]" }
        audioWarningDispatcher.dispatch(warning, distance, alertLevel)
    }

    /**
     * Only the two roadworks types consult the roadworks preference; a fixed speed camera, for
     * example, always yields true.
     */
    private fun isSoundEnabledForRoadworks(warning: Warning): Boolean =
        if (warning.type is Warning.Type.RoadworksPermanent || warning.type is Warning.Type.RoadworksShort) {
            PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_roadworks)
        } else {
            true
        }
}
