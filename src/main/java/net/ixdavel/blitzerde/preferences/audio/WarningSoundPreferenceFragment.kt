/*
 * Lets the user pick beep, voice or classic voice as the warning sound and stores the pick as an
 * integer preference. The summary is derived from that integer when the screen is created and
 * rebuilt on every shared-preference change, so a save from the options sheet shows up there.
 * Whether each option can be picked depends on the injected text-to-speech handler and the locale
 * provider.
 */
package net.ixdavel.blitzerde.preferences.audio

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.Preference

import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.preferences.WarningSoundSelection
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

@AndroidEntryPoint
class WarningSoundPreferenceFragment : Hilt_WarningSoundPreferenceFragment() {

    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var textToSpeechHandler: TextToSpeechHandler

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_warning_sound, rootKey)

        initPreferences()
    }

    private fun initPreferences() {
        val preference = findPreference<Preference>(R.string.key_settings_audio_warning_sound)
        if (preference != null) {
            // 1 maps to voice and 2 to classic voice. Any other number maps to beep, so a stored 5
            // shows the beep title.
            val selection = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
            preference.summary = getString(
                when (selection) {
                    1 -> R.string.settings_audio_warning_sound_type_voice_title
                    2 -> R.string.settings_audio_warning_sound_type_classic_voice_title
                    else -> R.string.settings_audio_warning_sound_type_beep_title
                }
            )
        }

        // This listener is registered again each time initPreferences runs, which includes every
        // preference change.
        setOnPreferenceClickListener(R.string.key_settings_audio_warning_sound) {
            showWarningSoundSelectionDialog(it)
        }
    }

    /**
     * This is a substring test on the language code, not an equality check, so any code containing
     * "de" counts.
     */
    private val classicVoicesAvailable: Boolean
        get() {
            val language = localeProvider.getLocale().language
            return language.contains("de")
        }

    private fun showWarningSoundSelectionDialog(context: Context) {
        // byValue turns the stored integer into a WarningSoundSelection, and only its value is
        // compared below.
        val warningSoundSelection = WarningSoundSelection.byValue(
            PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
        )

        // Without text-to-speech, voice is disabled and a stored voice choice preselects beep.
        // Saving then writes whichever option is picked.
        val textToSpeechAvailable = textToSpeechHandler.isTextToSpeechAvailable()

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_warning_sound)
            // The option order fixes the index passed to onPositive: 0 is beep, 1 is voice and 2
            // is classic voice, which matches the mapping in initPreferences. A stored classic
            // choice stays preselected even when the locale disables that option.
            with(
                Option(
                    R.drawable.ic_settings_audio_type_beep,
                    R.string.settings_audio_warning_sound_type_beep_title
                )
                    .selected(warningSoundSelection.value == 0 || (warningSoundSelection.value == 1 && !textToSpeechAvailable)),
                Option(
                    R.drawable.ic_settings_audio_type_tts,
                    R.string.settings_audio_warning_sound_type_voice_title,
                    if (!textToSpeechAvailable) R.string.settings_audio_warning_sound_type_voice_not_available_summary else null
                )
                    .selected(warningSoundSelection.value == 1 && textToSpeechAvailable)
                    .disabled(!textToSpeechAvailable),
                Option(
                    R.drawable.ic_settings_audio_type_classic,
                    R.string.settings_audio_warning_sound_type_classic_voice_title,
                    if (!classicVoicesAvailable) R.string.settings_audio_warning_sound_type_classic_voice_subtitle else null
                )
                    .selected(warningSoundSelection.value == 2)
                    .disabled(!classicVoicesAvailable),
            )
            // Cancel only dismisses the sheet, and nothing is written.
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // The picked index goes through byValue and back to value before it is stored. When
            // onSharedPreferenceChanged fires for this key, the summary is refreshed.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_audio_warning_sound_selection,
                    WarningSoundSelection.byValue(index).value
                )
            }
        }
    }

    /**
     * initPreferences reruns for any key, not only the warning-sound key, so the summary and click
     * listener are rebuilt on every change.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        initPreferences()
    }

}
