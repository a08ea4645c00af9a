/*
 * Builds the audio output settings screen from an XML preference resource and keeps it in step
 * with stored values. onCreatePreferences inflates the hierarchy and calls initPreferences, which
 * writes summaries from OutputTypeRepository and PreferenceDelegate, attaches click handlers for
 * three option-sheet dialogs and the sound test, and then sets visibility from the injected
 * availability use cases. Each dialog writes its choice through the repository or
 * PreferenceDelegate only when saved and never edits a preference row directly. When
 * onSharedPreferenceChanged is reached, initPreferences runs again, so the summaries and
 * visibility pick up newly saved values.
 */
package com.ellavio.blitzerde.preferences.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase
import com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase
import com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase
import com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.FocusType
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.OutputTypeSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.BluetoothUtils
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The injected fields must be filled before onCreatePreferences runs, because initPreferences
 * reads outputTypeRepository and every availability use case at once.
 */
@AndroidEntryPoint
class OutputChannelPreferenceFragment : Hilt_OutputChannelPreferenceFragment() {

    /**
     * Read for the summary, the dialog preselection and the visibility rules, and assigned when
     * the output dialog is saved.
     */
    @Inject
    lateinit var outputTypeRepository: OutputTypeRepository

    @Inject
    lateinit var isDeviceSpeakerFallbackAvailableUseCase: IsDeviceSpeakerFallbackAvailableUseCase

    @Inject
    lateinit var isHfpDelayAvailableUseCase: IsHfpDelayAvailableUseCase

    @Inject
    lateinit var isNavigationAttributeAvailableUseCase: IsNavigationAttributeAvailableUseCase

    @Inject
    lateinit var isAppVolumeAvailableUseCase: IsAppVolumeAvailableUseCase

    @Inject
    lateinit var isAudioFocusAvailableUseCase: IsAudioFocusAvailableUseCase

    /**
     * Used only by the sound-test click handler.
     */
    @Inject
    lateinit var testWarningDispatcher: TestWarningDispatcher

    /**
     * Recomputed on every read, so the label reflects the headset state when the summary or dialog
     * is built, as the HFP title followed by " • " and the connected or disconnected text. It is
     * not refreshed while a dialog stays open.
     */
    private val bluetoothTitle: String
        get() {
            val connectionState =
                if (BluetoothUtils.isBluetoothHeadsetConnected()) R.string.settings_audio_connected
                else R.string.settings_audio_disconnected

            return getString(R.string.settings_audio_output_hfp_title).plus(" • ${getString(connectionState)}")
        }

    /**
     * Inflation must come first, because initPreferences looks up the rows it creates, and each
     * ?.let lookup would silently skip a missing row.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_output_channel, rootKey)

        initPreferences()
    }

    /**
     * Runs both at creation and after each reported preference change. It overwrites every
     * summary, sets the click handlers again and reapplies visibility, and a key absent from the
     * XML is skipped.
     */
    @SuppressLint("StringFormatInvalid")
    private fun initPreferences() {
        // PHONE_CALL reuses bluetoothTitle, so its summary also carries the headset state. DEVICE
        // and any other selection fall through to the device speaker label.
        findPreference<Preference>(R.string.key_settings_audio_output)?.let { preference ->
            preference.summary = when (outputTypeRepository.outputTypeSelection) {
                OutputTypeSelection.PHONE_CALL -> bluetoothTitle
                OutputTypeSelection.SYSTEM -> getString(R.string.settings_audio_output_automatic)
                OutputTypeSelection.ANDROID_AUTO -> getString(R.string.android_settings_audio_output_android_auto_title)
                else -> getString(R.string.settings_audio_output_device_speaker)
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_output) { context ->
            showAudioOutputSelectionDialog(context)
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_sound_test) {
            testWarningDispatcher.dispatchTestWarning()
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_hfp_delay) { context ->
            showHfpDelayDialog(context)
        }

        // The stored value is the delay in whole seconds and serves as both the plural quantity
        // and the format argument, so 2 picks the plural form for 2 and puts the number 2 into the
        // text.
        findPreference<Preference>(R.string.key_settings_audio_hfp_delay)?.let {
            val count = PreferenceDelegate.getInt(R.string.key_settings_audio_hfp_delay_sec_value)

            it.summary = it.context.resources.getQuantityString(R.plurals.unit_seconds, count, count)
        }

        // A stored 1 shows ducking and a stored 2 shows always-pause. A 0, an unset key (default
        // 0) or any other number shows the none label.
        findPreference<Preference>(R.string.key_settings_audio_focus)?.let {
            val value = PreferenceDelegate.getInt(R.string.key_settings_audio_audio_focus_value, 0)

            it.summary = when (value) {
                1 -> getString(R.string.settings_audio_pausing_behavior_ducking_title)
                2 -> getString(R.string.settings_audio_pausing_behavior_always_title)
                else -> getString(R.string.settings_audio_pausing_behavior_none_title)
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_focus) { context ->
            showAudioFocusSelection(context)
        }

        // Evaluated on every pass, so a new output selection shows or hides the dependent rows
        // once a change is reported.
        updateVisibility()
    }

    @SuppressLint("StringFormatInvalid")
    private fun showAudioOutputSelectionDialog(context: Context) {
        // Read once before the sheet opens. Each selected flag compares against this snapshot, so
        // exactly one of the four options is preselected for the four listed values, and a
        // selection outside them preselects none.
        val currentSelection = outputTypeRepository.outputTypeSelection

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_output_dialog_title)
            with(
                Option(
                    icon = R.drawable.ic_settings_audio_device,
                    title = R.string.settings_audio_output_device_speaker,
                    subtitle = R.string.android_settings_audio_output_device_speaker_summary
                ).selected(currentSelection == OutputTypeSelection.DEVICE),
                Option(
                    icon = R.drawable.ic_settings_audio_hfp,
                    title = bluetoothTitle,
                    subtitle = R.string.settings_audio_output_hfp_summary
                ).selected(currentSelection == OutputTypeSelection.PHONE_CALL),
                Option(
                    icon = R.drawable.ic_settings_audio_android_auto,
                    title = R.string.android_settings_audio_output_android_auto_title,
                    subtitle = R.string.android_settings_audio_output_android_auto_summary
                ).selected(currentSelection == OutputTypeSelection.ANDROID_AUTO),
                Option(
                    icon = R.drawable.ic_settings_audio_automatic,
                    title = R.string.settings_audio_output_automatic,
                    subtitle = R.string.android_settings_audio_output_automatic_summary
                ).selected(currentSelection == OutputTypeSelection.SYSTEM)
            )
            // Cancel only dismisses. Nothing is written unless the positive button is used.
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            onPositive(R.string.save) { selectedValue, _ ->
                // Index follows the option order above; anything unknown falls back to the device speaker
                val newSelection = when (selectedValue) {
                    1 -> OutputTypeSelection.PHONE_CALL
                    2 -> OutputTypeSelection.ANDROID_AUTO
                    3 -> OutputTypeSelection.SYSTEM
                    else -> OutputTypeSelection.DEVICE
                }

                // This assignment is the only write. The summary is not updated here and refreshes
                // only when initPreferences runs again.
                outputTypeRepository.outputTypeSelection = newSelection
            }
        }
    }

    /**
     * Each option formats the unit string with the number passed as a string, "0" through "5".
     */
    @SuppressLint("StringFormatInvalid")
    private fun showHfpDelayDialog(context: Context) {
        // Read without an explicit default, so the preselection for an unset key depends on what
        // PreferenceDelegate returns. A stored value outside 0 to 5 preselects nothing.
        val currentDelay = PreferenceDelegate.getInt(R.string.key_settings_audio_hfp_delay_sec_value)

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_hfp_delay)
            // Options are listed in ascending seconds so that each index equals its delay. Both
            // the HFP_DELAY_* comparisons and the save handler rely on this.
            with(
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "0")).selected(currentDelay == HFP_DELAY_0_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "1")).selected(currentDelay == HFP_DELAY_1_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "2")).selected(currentDelay == HFP_DELAY_2_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "3")).selected(currentDelay == HFP_DELAY_3_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "4")).selected(currentDelay == HFP_DELAY_4_SEC),
                Option(context.getString(R.string.settings_audio_hfp_delay_unit_second, "5")).selected(currentDelay == HFP_DELAY_5_SEC)
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // The chosen index is stored as the delay in seconds without conversion, so picking
            // the fourth entry saves 3. Reordering the options above would change the meaning of
            // every saved value.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    requireContext().getString(R.string.key_settings_audio_hfp_delay_sec_value), index
                )
            }
        }
    }

    private fun showAudioFocusSelection(context: Context) {
        // Defaults to 0, which matches the first option and the summary's fallback to the none
        // label.
        val currentValue = PreferenceDelegate.getInt(R.string.key_settings_audio_audio_focus_value, 0)

        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_pausing_behavior_title)
            with(
                Option(
                    icon = R.drawable.ic_settings_audio_focus_none,
                    title = R.string.settings_audio_pausing_behavior_none_title,
                    subtitle = R.string.settings_audio_pausing_behavior_none_summary
                ).selected(currentValue == 0),
                Option(
                    icon = R.drawable.ic_settings_audio_focus_duck,
                    title = R.string.settings_audio_pausing_behavior_ducking_title,
                    subtitle = R.string.settings_audio_pausing_behavior_ducking_summary
                ).selected(currentValue == 1),
                Option(
                    icon = R.drawable.ic_settings_audio_focus_suspend,
                    title = R.string.settings_audio_pausing_behavior_always_title,
                    subtitle = R.string.settings_audio_pausing_behavior_always_summary
                ).selected(currentValue == 2)
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // Indexes 0, 1 and 2 map to NONE, DUCK and SUSPEND, and any unexpected index saves
            // NONE. The enum's value is persisted rather than the index.
            onPositive(R.string.save) { selected, _ ->
                val audioFocus = when (selected) {
                    0 -> FocusType.NONE
                    1 -> FocusType.DUCK
                    2 -> FocusType.SUSPEND
                    else -> FocusType.NONE
                }.value
                PreferenceDelegate.putNumber(
                    requireContext().getString(R.string.key_settings_audio_audio_focus_value), audioFocus
                )
            }
        }
    }

    /**
     * Calls super first and then rebuilds all summaries and visibility for any key, not only the
     * key that changed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        initPreferences()
    }

    /**
     * The output selection is read once, so both rules below that depend on it see the same value
     * within a pass.
     */
    private fun updateVisibility() {
        val outputTypeSelection = outputTypeRepository.outputTypeSelection

        findPreference<Preference>(R.string.key_settings_audio_custom_user_volume)?.isVisible = isAppVolumeAvailableUseCase()
        // This row needs app volume to be available and an output other than Android Auto. The row
        // above needs only app volume availability.
        findPreference<Preference>(R.string.key_settings_audio_custom_user_volume_value)?.isVisible =
            outputTypeSelection != OutputTypeSelection.ANDROID_AUTO && isAppVolumeAvailableUseCase()
        findPreference<Preference>(R.string.key_settings_audio_hfp_delay)?.isVisible = isHfpDelayAvailableUseCase()
        findPreference<Preference>(R.string.key_settings_audio_device_speaker_fallback)?.isVisible = isDeviceSpeakerFallbackAvailableUseCase()
        findPreference<Preference>(R.string.key_settings_audio_focus)?.isVisible = isAudioFocusAvailableUseCase()
        findPreference<Preference>(R.string.key_settings_android_auto_use_navigation_attribute)?.isVisible =
            isNavigationAttributeAvailableUseCase()
    }

    /**
     * Expected HFP delays in seconds, each equal to its option's index in showHfpDelayDialog.
     */
    private companion object {
        const val HFP_DELAY_0_SEC = 0
        const val HFP_DELAY_1_SEC = 1
        const val HFP_DELAY_2_SEC = 2
        const val HFP_DELAY_3_SEC = 3
        const val HFP_DELAY_4_SEC = 4
        const val HFP_DELAY_5_SEC = 5
    }
}
