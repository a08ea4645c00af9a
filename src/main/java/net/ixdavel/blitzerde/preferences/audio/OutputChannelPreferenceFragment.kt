/*
 * Builds the audio output settings screen from an XML preference hierarchy, fills the output and
 * audio focus summaries from stored integers, and wires clicks to bottom-sheet option dialogs. On
 * save, each dialog writes the chosen value back through PreferenceDelegate and does not touch the
 * screen itself. When onSharedPreferenceChanged is called, initPreferences runs again and rebuilds
 * summaries, click listeners and visibility from storage. Visibility depends on the
 * AudioSettingsAvailabilityHelper flags and, for the custom volume value, on the stored output
 * type.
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
import net.ixdavel.blitzerde.audio.config.AudioSettingsAvailabilityHelper
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher
import net.ixdavel.blitzerde.utils.BluetoothUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.FocusType
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig.OutputType

@AndroidEntryPoint
class OutputChannelPreferenceFragment : Hilt_OutputChannelPreferenceFragment() {

    /**
     * Used only by the sound test preference, which plays a test warning through it.
     */
    @Inject
    lateinit var testWarningDispatcher: TestWarningDispatcher

    private companion object {
        /**
         * The HFP delay dialog lists these in ascending order from index 0, so each option's index
         * equals its delay in seconds. On save, the index is stored directly as the delay value.
         */
        const val HFP_DELAY_0_SEC = 0
        const val HFP_DELAY_1_SEC = 1
        const val HFP_DELAY_2_SEC = 2
        const val HFP_DELAY_3_SEC = 3
        const val HFP_DELAY_4_SEC = 4
        const val HFP_DELAY_5_SEC = 5
    }

    /**
     * Recomputed on every read, so the connection state is current each time the summary or dialog
     * is built, e.g. "<HFP title> • <connected>".
     */
    private val bluetoothTitle: String
        get() {
            val string = if (BluetoothUtils.isBluetoothHeadsetConnected()) {
                getString(R.string.settings_audio_connected)
            } else {
                getString(R.string.settings_audio_disconnected)
            }
            return getString(R.string.settings_audio_output_hfp_title) + " • " + string
        }

    /**
     * The hierarchy must be loaded before initPreferences, because every lookup and listener there
     * targets preferences from this XML.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_output_channel, rootKey)
        initPreferences()
    }

    private fun initPreferences() {
        findPreference<Preference>(R.string.key_settings_audio_output)?.let {
            // Falls back to DEVICE when nothing is stored, and any value not matched below is
            // shown as the device speaker.
            val value = PreferenceDelegate.getInt(
                R.string.key_settings_audio_output_selection,
                OutputType.DEVICE.value
            )
            it.summary = when (value) {
                OutputType.PHONE_CALL.value -> bluetoothTitle
                OutputType.ANDROID_AUTO.value -> getString(R.string.android_settings_audio_output_android_auto_title)
                OutputType.SYSTEM.value -> getString(R.string.settings_audio_output_automatic)
                else -> getString(R.string.settings_audio_output_device_speaker)
            }
        }

        // The preference passed in is used as the Context for the sheet.
        setOnPreferenceClickListener(R.string.key_settings_audio_output) {
            showAudioOutputSelectionDialog(it)
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_sound_test) {
            testWarningDispatcher.dispatchTestWarning()
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_hfp_delay) {
            showHfpDelayDialog(it)
        }

        // The stored focus value defaults to 0. Value 1 shows ducking, 2 shows always pause, and
        // anything else, including unknown values, shows none.
        findPreference<Preference>(R.string.key_settings_audio_focus)?.summary = getString(
            when (
                PreferenceDelegate.getInt(R.string.key_settings_audio_audio_focus_value, 0)
            ) {
                1 -> R.string.settings_audio_pausing_behavior_ducking_title
                2 -> R.string.settings_audio_pausing_behavior_always_title
                else -> R.string.settings_audio_pausing_behavior_none_title
            },
        )
        setOnPreferenceClickListener(R.string.key_settings_audio_focus) {
            showAudioFocusSelection(it)
        }

        // Runs last so each rebuild also reapplies visibility for the current output type.
        updateVisibility()
    }

    private fun showAudioOutputSelectionDialog(context: Context) {
        // Read without an explicit default, unlike the summary lookup in initPreferences; the
        // result only decides which option starts selected.
        val initialSelection =
            OutputType.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection))
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_output_dialog_title)
            // The order here fixes the saved index: DEVICE 0, PHONE_CALL 1, ANDROID_AUTO 2, SYSTEM
            // 3.
            with(
                Option(
                    R.drawable.ic_settings_audio_device,
                    R.string.settings_audio_output_device_speaker,
                    R.string.android_settings_audio_output_device_speaker_summary
                ).selected(initialSelection == OutputType.DEVICE),
                Option(
                    R.drawable.ic_settings_audio_hfp,
                    bluetoothTitle,
                    R.string.settings_audio_output_hfp_summary
                ).selected(initialSelection == OutputType.PHONE_CALL),
                Option(
                    R.drawable.ic_settings_audio_android_auto,
                    R.string.android_settings_audio_output_android_auto_title,
                    R.string.android_settings_audio_output_android_auto_summary
                ).selected(initialSelection == OutputType.ANDROID_AUTO),
                Option(
                    R.drawable.ic_settings_audio_automatic,
                    R.string.settings_audio_output_automatic,
                    R.string.android_settings_audio_output_automatic_summary
                ).selected(initialSelection == OutputType.SYSTEM)
            )
            // Cancel only dismisses; the stored value stays as it was.
            onNegative(android.R.string.cancel) { dismiss() }
            // For example, picking the third row gives index 2, which stores
            // OutputType.ANDROID_AUTO.value. Any index outside 1..3 stores DEVICE.
            onPositive(R.string.save) { index, _ ->
                // Option index follows the order of the options above
                PreferenceDelegate.putNumber(
                    R.string.key_settings_audio_output_selection,
                    when (index) {
                        1 -> OutputType.PHONE_CALL.value
                        2 -> OutputType.ANDROID_AUTO.value
                        3 -> OutputType.SYSTEM.value
                        else -> OutputType.DEVICE.value
                    }
                )
            }
        }
    }

    private fun showHfpDelayDialog(context: Context) {
        // Defaults to 0 seconds, so with no stored value the first option starts selected.
        val selectedDelay = PreferenceDelegate.getInt(R.string.key_settings_audio_hfp_delay_value, 0)
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_hfp_delay)
            // Each label is the same unit string filled with the delay number as text.
            with(
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_0_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_0_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_1_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_1_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_2_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_2_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_3_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_3_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_4_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_4_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, HFP_DELAY_5_SEC.toString()))
                    .selected(selectedDelay == HFP_DELAY_5_SEC)
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // The raw index is stored as the delay in seconds, e.g. the fourth row gives 3. The
            // key is resolved to its string through requireContext here, while other writes pass
            // the resource id.
            onPositive(R.string.save) { index, _ ->
                val key = requireContext().getString(R.string.key_settings_audio_hfp_delay_value)
                PreferenceDelegate.putNumber(key, index)
            }
        }
    }

    private fun showAudioFocusSelection(context: Context) {
        // The raw stored integer is compared against 0, 1 and 2 directly, not against FocusType
        // values.
        val initialSelection = PreferenceDelegate.getInt(R.string.key_settings_audio_audio_focus_value, 0)
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_pausing_behavior_title)
            // Row order here maps to the index handled on save: none 0, ducking 1, always pause 2.
            with(
                Option(
                    R.drawable.ic_settings_audio_focus_none,
                    R.string.settings_audio_pausing_behavior_none_title,
                    R.string.settings_audio_pausing_behavior_none_summary
                ).selected(initialSelection == 0),
                Option(
                    R.drawable.ic_settings_audio_focus_duck,
                    R.string.settings_audio_pausing_behavior_ducking_title,
                    R.string.settings_audio_pausing_behavior_ducking_summary
                ).selected(initialSelection == 1),
                Option(
                    R.drawable.ic_settings_audio_focus_suspend,
                    R.string.settings_audio_pausing_behavior_always_title,
                    R.string.settings_audio_pausing_behavior_always_summary
                ).selected(initialSelection == 2)
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // For example, index 1 stores FocusType.DUCK.value and index 2 stores
            // FocusType.SUSPEND.value. Any other index stores NONE.
            onPositive(R.string.save) { index, _ ->
                val key = requireContext().getString(R.string.key_settings_audio_audio_focus_value)
                PreferenceDelegate.putNumber(
                    key,
                    when (index) {
                        1 -> FocusType.DUCK.value
                        2 -> FocusType.SUSPEND.value
                        else -> FocusType.NONE.value
                    }
                )
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The superclass handler runs first; the whole screen is then rebuilt, not only the
        // preference whose key changed.
        super.onSharedPreferenceChanged(sharedPreferences, key)
        initPreferences()
    }

    /**
     * Each lookup is null-safe, so a key missing from the loaded XML is skipped instead of
     * failing.
     */
    private fun updateVisibility() {
        val outputType = OutputType.byValue(PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection))

        findPreference<Preference>(R.string.key_settings_audio_custom_user_volume)?.isVisible =
            AudioSettingsAvailabilityHelper.appVolumeAvailable
        // The custom volume value is hidden while Android Auto is the stored output, even when app
        // volume is available; the custom volume toggle above follows only the availability flag.
        findPreference<Preference>(R.string.key_settings_audio_custom_user_volume_value)?.isVisible =
            outputType != OutputType.ANDROID_AUTO && AudioSettingsAvailabilityHelper.appVolumeAvailable
        // The remaining rows depend only on their availability flags, not on the selected output
        // type.
        findPreference<Preference>(R.string.key_settings_audio_hfp_delay)?.isVisible =
            AudioSettingsAvailabilityHelper.hfpDelayAvailable
        findPreference<Preference>(R.string.key_settings_audio_device_speaker_fallback)?.isVisible =
            AudioSettingsAvailabilityHelper.deviceSpeakerFallbackAvailable
        findPreference<Preference>(R.string.key_settings_audio_focus)?.isVisible =
            AudioSettingsAvailabilityHelper.audioFocusAvailable
    }
}
