/*
 * Sends each warning to three dispatchers. Vibration and notification always receive it. The audio
 * dispatcher receives it only when the global app-sound preference is on and, for the two
 * roadworks types, the roadworks audio preference is on too. Both preferences are read on every
 * dispatch, so a changed setting applies from the next warning onward.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.warning.AudioWarningDispatcher
import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length

class CombinedAudioWarningDispatcher(
    private val audioWarningDispatcher: AudioWarningDispatcher,
    private val vibratingAudioWarningDispatcher: WarningDispatcher,
    private val notificationWarningDispatcher: WarningDispatcher
) : WarningDispatcher {
    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        // These two calls come before the sound checks, so muting app sounds never suppresses
        // vibration or the notification.
        vibratingAudioWarningDispatcher.dispatch(warning, distance, signalLevel)
        notificationWarningDispatcher.dispatch(warning, distance, signalLevel)
        if (!appSoundsEnabled) {
            GMLog.d("All app sounds disabled")
            return
        }
        if (!isSoundEnabledForRoadworks(warning)) {
            GMLog.d(warning.type.javaClass.simpleName + " audio warnings disabled")
            return
        }
        GMLog.d("Dispatching warning[" + warning.type + "]")
        audioWarningDispatcher.dispatch(warning, distance, signalLevel)
    }

    /**
     * Reads the preference on every access; the value is not cached.
     */
    private val appSoundsEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)

    /**
     * Returns true for every type other than RoadworksPermanent and RoadworksShort, so a fixed
     * speed camera warning is never muted by the roadworks setting.
     */
    private fun isSoundEnabledForRoadworks(warning: Warning): Boolean {
        val type = warning.type
        return if (type is Warning.Type.RoadworksPermanent || type is Warning.Type.RoadworksShort) {
            PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_roadworks)
        } else {
            true
        }
    }
}
