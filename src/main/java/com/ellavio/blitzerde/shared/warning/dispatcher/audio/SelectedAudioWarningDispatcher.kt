/*
 * Plays each audio warning through one of three dispatchers, chosen from a stored preference and
 * downgraded when the chosen voice cannot be used. The choice is re-read from preferences on every
 * dispatch call, so a settings change applies to the next warning without rebuilding this object.
 * The checks run in a fixed order: prerecorded falls back to TTS, and TTS, whether picked directly
 * or reached by that fallback, falls back to beep.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher.audio

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.warning.AudioWarningDispatcher
import javax.inject.Inject
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel

class SelectedAudioWarningDispatcher @Inject constructor(
    private val beepWarningDispatcher: RawResourceMediaPlayerDispatcher,
    private val textToSpeechWarningDispatcher: TextToSpeechWarningDispatcher,
    private val prerecordedVoiceWarningDispatcher: PrerecordedVoiceWarningDispatcher,
    private val isTtsAvailableUseCase: IsTtsAvailableUseCase,
    private val isClassicVoiceAvailableUseCase: IsClassicVoiceAvailableUseCase
) : AudioWarningDispatcher() {

    override fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
        audioConfig: AudioConfig?,
        onPlaybackDone: (PlaybackResult) -> Unit
    ) {
        // As an expression with no else branch, this when must cover every WarningSoundSelection
        // constant. A new constant would not compile until it gets a dispatcher here.
        when (getOutputOption()) {
            WarningSoundSelection.PRERECORDED -> prerecordedVoiceWarningDispatcher
            WarningSoundSelection.TTS -> textToSpeechWarningDispatcher
            WarningSoundSelection.BEEP -> beepWarningDispatcher
        }.dispatch(
            warning = warning,
            distance = distance,
            alertLevel = alertLevel,
            audioConfig = audioConfig,
            onPlaybackDone = {
                AppLogger.i(TAG) { "Dispatched alert for [${warning.loggingLabel}] to device [${it.device}]" }
                onPlaybackDone(it)
            },
        )
    }

    private fun getOutputOption(): WarningSoundSelection {
        val audioValue = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
        // A stored int that matches no constant's value resolves to whichever constant is declared
        // first.
        val audioOption = WarningSoundSelection.values().firstOrNull { it.value == audioValue }
            ?: WarningSoundSelection.values().first()
        // Example: the user picks PRERECORDED but neither the classic voice nor TTS is available.
        // This step turns it into TTS, and the next step turns it into BEEP.
        val preferred = audioOption
            .takeIf { it != WarningSoundSelection.PRERECORDED || isClassicVoiceAvailableUseCase() }
            ?: WarningSoundSelection.TTS.also { AppLogger.i(TAG) { "Classic voice not available -> falling back to TTS" } }
        // This check also catches an explicit TTS choice, not only the fallback from PRERECORDED.
        return preferred
            .takeIf { it != WarningSoundSelection.TTS || isTtsAvailableUseCase() }
            ?: WarningSoundSelection.BEEP.also { AppLogger.i(TAG) { "TTS not available -> falling back to BEEP" } }
    }

    private companion object {
        const val TAG = "SelectedAudioWarningDispatcher"
    }
}
