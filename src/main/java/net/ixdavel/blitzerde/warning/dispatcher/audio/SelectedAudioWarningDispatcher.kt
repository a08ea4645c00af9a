/*
 * Chooses which audio dispatcher speaks a warning, based on the sound option stored in
 * preferences. The option is read on every dispatch call. The call is passed to the beep,
 * text-to-speech or prerecorded-voice dispatcher, together with a callback that logs the device
 * the alert was routed to and then forwards that device name to the caller. If text-to-speech is
 * selected but the engine is not available, the beep dispatcher is used instead.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio

import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.preferences.WarningSoundSelection
import net.ixdavel.blitzerde.core.common.warning.AudioWarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler

/**
 * This dispatcher forwards the dispatch call to the warning dispatcher depending
 * on what is selected in the settings.
 */
class SelectedAudioWarningDispatcher @Inject constructor(
        private val beepWarningDispatcher: RawResourceMediaPlayerDispatcher,
        private val textToSpeechWarningDispatcher: TextToSpeechWarningDispatcher,
        private val prerecordedVoiceWarningDispatcher: PrerecordedVoiceWarningDispatcher,
        private val textToSpeechHandler: TextToSpeechHandler
) : AudioWarningDispatcher() {

    override fun dispatch(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
        onDispatchedToDevice: (String) -> Unit
    ) {

        // The preference is read on each dispatch, so a changed setting applies to the next
        // warning without rebuilding this object.
        val outputOption = getOutputOption()

        // The when expression yields one of the three injected dispatchers, and all of them
        // receive the same arguments and the same wrapping callback.
        when (outputOption) {
            WarningSoundSelection.BEEP -> beepWarningDispatcher
            WarningSoundSelection.TTS -> textToSpeechWarningDispatcher
            WarningSoundSelection.PRERECORED -> prerecordedVoiceWarningDispatcher
        }.dispatch(warning, distance, signalLevel) { routedDevice: String ->
            GMLog.i(TAG, "Dispatched alert for [${warning.loggingLabel}] to device [$routedDevice]")
            // The caller's callback runs only when the chosen dispatcher reports a routed device.
            onDispatchedToDevice(routedDevice)
        }
    }

    private fun getOutputOption(): WarningSoundSelection {
        val selection = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)

        // Only the TTS choice is checked for availability. For example, a stored value equal to
        // TTS.value with no engine gives BEEP, while every other stored value goes to byValue
        // unchanged.
        return if (selection == WarningSoundSelection.TTS.value && !textToSpeechHandler.isTextToSpeechAvailable()) {
            GMLog.d("TTS not available -> falling back to BEEP")
            WarningSoundSelection.BEEP
        } else {
            WarningSoundSelection.byValue(selection)
        }
    }

    private companion object {
        private const val TAG = "SelectedAudioWarningDispatcher"
    }
}
