/*
 * Shows which warning sound is chosen (beep, voice, or classic voice) and lets the user change it
 * in a list sheet. The stored choice is an int preference read through PreferenceDelegate, where 1
 * means voice, 2 means classic voice, and any other value means beep. The two injected checks
 * decide which options in the sheet can be picked and which one starts ticked. Any
 * shared-preference change rebuilds the summary and the click listener.
 */
package com.ellavio.blitzerde.preferences.audio

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WarningSoundPreferenceFragment : Hilt_WarningSoundPreferenceFragment() {
    @Inject
    lateinit var isClassicVoiceAvailableUseCase: IsClassicVoiceAvailableUseCase

    @Inject
    lateinit var isTtsAvailableUseCase: IsTtsAvailableUseCase

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_warning_sound, rootKey)
        initPreferences()
    }

    private fun initPreferences() {
        findPreference<Preference>(R.string.key_settings_audio_warning_sound)?.apply {
            val selectionValue = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
            // Any value other than 1 or 2 falls back to the beep title, so a missing or
            // out-of-range setting still shows a label.
            summary = getString(when (selectionValue) {
                1 -> R.string.settings_audio_warning_sound_type_voice_title
                2 -> R.string.settings_audio_warning_sound_type_classic_voice_title
                else -> R.string.settings_audio_warning_sound_type_beep_title
            })
        }
        setOnPreferenceClickListener(R.string.key_settings_audio_warning_sound) {
            showWarningSoundSelectionDialog(it)
        }
    }

    private fun showWarningSoundSelectionDialog(context: Context) {
        // The current choice is read each time the sheet opens, so the preselected option follows
        // the stored value.
        val selection = WarningSoundSelection.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection))

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_warning_sound)
            // Option order (beep, voice, classic) is the value order 0, 1, 2, which the save
            // handler relies on; a stored voice choice shows as beep while TTS is unavailable, and
            // an unavailable option is disabled and given a summary.
            with(
                Option(R.drawable.ic_settings_audio_type_beep, R.string.settings_audio_warning_sound_type_beep_title)
                    .selected(selection.value == 0 || (selection.value == 1 && !isTtsAvailableUseCase())),
                Option(R.drawable.ic_settings_audio_type_tts, R.string.settings_audio_warning_sound_type_voice_title, if (!isTtsAvailableUseCase()) R.string.settings_audio_warning_sound_type_voice_not_available_summary else null)
                    .selected(selection.value == 1 && isTtsAvailableUseCase())
                    .disabled(!isTtsAvailableUseCase()),
                Option(R.drawable.ic_settings_audio_type_classic, R.string.settings_audio_warning_sound_type_classic_voice_title, if (!isClassicVoiceAvailableUseCase()) R.string.settings_audio_warning_sound_type_classic_voice_subtitle else null)
                    .selected(selection.value == 2)
                    .disabled(!isClassicVoiceAvailableUseCase())
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // Converts the picked index through WarningSoundSelection and stores its value, so
            // index 2 is saved as the classic voice value.
            onPositive(R.string.save) { index: Int, _: Option ->
                PreferenceDelegate.putNumber(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.byValue(index).value)
            }
        }
    }

    /**
     * Runs after any shared-preference change and reapplies the summary, so the row shows a newly
     * saved choice.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        initPreferences()
    }
}
