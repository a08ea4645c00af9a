/*
 * Sends each warning to vibration and notification output, then to at most one sound output chosen
 * from the user preferences. The sound path stops early if app sounds are switched off, or if the
 * warning is roadworks and roadworks audio is disabled. Otherwise the stored selection picks the
 * beep, text-to-speech or prerecorded-voice dispatcher. Preferences are read on every dispatch, so
 * a changed setting applies from the next warning onward.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.preferences.audio.WarningSoundSelection
import net.ixdavel.blitzerde.warning.WarningHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler

class PreferenceAudioWarningDispatcher(private val beepWarningDispatcher: WarningHandler.WarningDispatcher,
                                       private val textToSpeechWarningDispatcher: WarningHandler.WarningDispatcher,
                                       private val textToSpeechHandler: TextToSpeechHandler,
                                       private val vibratingAudioWarningDispatcher: WarningHandler.WarningDispatcher,
                                       private val notificationWarningDispatcher: WarningHandler.WarningDispatcher,
                                       private val classicVoiceWarningDispatcher: WarningHandler.WarningDispatcher) : WarningHandler.WarningDispatcher {

    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        // Vibration and notification run before the sound checks, so they still fire when all app
        // sounds are muted.
        vibratingAudioWarningDispatcher.dispatch(warning, distance, signalLevel)
        notificationWarningDispatcher.dispatch(warning, distance, signalLevel)

        if (appSoundsEnabled.not()) {
            GMLog.d("All app sounds disabled")
            return
        }

        if (isSoundEnabledForRoadworks(warning).not()) {
            GMLog.d(warning.type.javaClass.simpleName + " audio warnings disabled")
            return
        }

        GMLog.d("Dispatching warning[" + warning.type + "]")
        // A selection outside the three handled values falls to the else branch and plays no
        // sound.
        when (outputOption) {
            WarningSoundSelection.BEEP -> beepWarningDispatcher.dispatch(warning, distance, signalLevel)
            WarningSoundSelection.TTS -> textToSpeechWarningDispatcher.dispatch(warning, distance, signalLevel)
            WarningSoundSelection.PRERECORED -> classicVoiceWarningDispatcher.dispatch(warning, distance, signalLevel)
            else -> Unit
        }
    }

    /**
     * Only the two roadworks types consult the roadworks preference; every other type passes this
     * check.
     */
    private fun isSoundEnabledForRoadworks(warning: Warning): Boolean {
        if (warning.type is Warning.Type.RoadworksPermanent || warning.type is Warning.Type.RoadworksShort) {
            return PreferenceDelegate.getBoolean(R.string.key_settings_audio_notification_roadworks)
        }

        return true
    }

    private val appSoundsEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)

    private val outputOption: WarningSoundSelection
        get() {
            val option = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
            // A stored text-to-speech choice becomes BEEP when the engine reports it unavailable,
            // so the user still hears a beep instead of silence. Every other stored value is
            // mapped through byValue.
            return if (option == WarningSoundSelection.TTS.value && !textToSpeechHandler.isTextToSpeechAvailable()) {
                GMLog.d("TTS not available -> falling back to BEEP")
                WarningSoundSelection.BEEP
            } else {
                WarningSoundSelection.byValue(option)
            }
        }
}
