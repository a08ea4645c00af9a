/*
 * Builds the general settings screen from an XML preference resource and wires its entries to
 * handlers: language, screen orientation, speed unit, help page, two lockscreen switches, and a
 * hidden debug unlock on the version entry. Choices are read from and written to
 * PreferenceDelegate under string-resource keys, and each summary is derived from the stored
 * value. After saving, the orientation and speed-unit dialogs call initPreferences again so the
 * summaries show the new value. A language change restarts the activity instead. In every options
 * sheet, the position of an option maps directly to the value that gets stored.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.localization.SupportedLanguages
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.SpeedUnitSelection
import com.ellavio.blitzerde.shared.preferences.getTitle
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.utils.ActivityUtils
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputEditText
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the locale provider and the feature activation handler when the fragment attaches,
 * so both are ready before onCreatePreferences reads them.
 */
@AndroidEntryPoint
class GeneralPreferenceFragment : Hilt_GeneralPreferenceFragment() {

    companion object {
        /**
         * The number of taps on the version entry needed before the debug password prompt opens.
         */
        private const val ENABLE_DEBUG_SETTINGS_CLICK_COUNT = 5
        /**
         * The text entered in the password prompt is compared against this value to turn on debug
         * settings.
         */
        private const val DEBUG_PASSWORD = "DEBUG_PASSWORD_PLACEHOLDER"
    }

    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    /**
     * Counts taps on the version entry. The prompt's close callback resets it to 0, so another 5
     * taps are needed after each prompt.
     */
    private var debugSettingClickCount = 0
    /**
     * Holds the open password prompt, or null. While it is non-null, further taps do not open a
     * second prompt.
     */
    private var passwordDialog: InputSheet? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_general, rootKey)
        // Listeners and summaries are attached only after the XML has been inflated, because
        // findPreference returns null before then.
        initPreferences()
    }

    /**
     * Returns the position of the current locale's language in SupportedLanguages.languages, or
     * null when that language is not in the list. With null, the language dialog preselects no
     * option.
     */
    private fun getCheckedLanguageItem(): Int? {
        val languageIndex = SupportedLanguages.languages.indexOf(localeProvider.locale.language)

        return if (languageIndex != -1) languageIndex else null
    }

    /**
     * Reads the stored orientation constant. When nothing is stored, it falls back to
     * sensor-driven rotation, which the screen shows as "auto".
     */
    private fun getSelectedScreenOrientationItem(): Int {
        return PreferenceDelegate.getInt(
            R.string.key_settings_general_orientation_selection,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        )
    }

    @Suppress("CyclomaticComplexMethod")
    private fun initPreferences() {
        setOnPreferenceClickListener(R.string.key_settings_general_language) {
            showLanguageSelectionDialog(it)
        }

        findPreference<Preference>(R.string.key_settings_general_orientation)?.apply {
            // Any stored value other than the three listed constants, including the SENSOR
            // default, is shown as auto.
            summary = when (getSelectedScreenOrientationItem()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ->
                    getString(R.string.settings_general_orientation_landscape)
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ->
                    getString(R.string.settings_general_orientation_potrait_reverse)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ->
                    getString(R.string.settings_general_orientation_potrait)
                else -> getString(R.string.settings_general_orientation_auto)
            }

            setOnClickListener {
                // The dialog is only shown while the fragment is attached to an activity.
                // Otherwise the click does nothing.
                activity?.let { showOrientationOptionsDialog(it) }
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_general_version) {
            // Example: taps 1 to 4 return early. On tap 5 the count reaches
            // ENABLE_DEBUG_SETTINGS_CLICK_COUNT and the prompt opens. Taps made while the prompt
            // is open keep incrementing but open nothing.
            debugSettingClickCount++

            if (debugSettingClickCount < ENABLE_DEBUG_SETTINGS_CLICK_COUNT) {
                return@setOnPreferenceClickListener
            }

            if (passwordDialog == null) {
                passwordDialog = showDebugPasswordPrompt(requireActivity()) {
                    // Resetting here restarts the tap count and clears the guard, so a later run
                    // of 5 taps can open a fresh prompt.
                    debugSettingClickCount = 0
                    passwordDialog = null
                }.apply { show() }
            }
        }

        findPreference<Preference>(R.string.key_settings_general_version)?.summary = "4.6.58"

        setOnPreferenceClickListener(R.string.key_settings_help) {
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_general_help_clicked))
            InAppUrls.generalHelp.openInWebView(context = it)
        }

        (findPreference(R.string.key_settings_general_activate_deactivate_display)
            as ClickBlockingSwitchPreference?)?.apply {
                // The check is stored on the switch as well as used below. It reports whether the
                // lockscreen feature is active.
                verifyOnClick = {
                    featureActivationHandler.isFeatureActivated(Feature.LOCKSCREEN)
                }

                setOnPreferenceClickListener {
                    if (!verifyOnClick()) {
                        // When the feature is inactive, the click starts activation and returns
                        // false. Once the feature is active, the click returns true.
                        featureActivationHandler.activateFeature(Feature.LOCKSCREEN)
                        return@setOnPreferenceClickListener false
                    }
                    return@setOnPreferenceClickListener true
                }
        }

        (findPreference(R.string.key_settings_app_over_lockscreen)
            as ClickBlockingSwitchPreference?)?.apply {
            // This is the same gate as the display switch above: both switches depend on the
            // lockscreen feature.
            verifyOnClick = {
                featureActivationHandler.isFeatureActivated(Feature.LOCKSCREEN)
            }

            setOnPreferenceClickListener {
                if (!verifyOnClick()) {
                    featureActivationHandler.activateFeature(Feature.LOCKSCREEN)
                    return@setOnPreferenceClickListener false
                }
                return@setOnPreferenceClickListener true
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_general_speed_unit) {
            showSpeedUnitSelectionDialog(it)
        }

        // Summary lookup: the stored int is matched against each SpeedUnitSelection.value.
        findPreference<Preference>(R.string.key_settings_general_speed_unit)?.let {
            val selectedValue = PreferenceDelegate.getInt(R.string.key_settings_general_speed_unit_selection)
            // Fall back to the first unit if the stored value matches none.
            val speedUnitSelection = SpeedUnitSelection.values()
                .firstOrNull { selection -> selection.value == selectedValue }
                ?: SpeedUnitSelection.values().first()

            it.summary = speedUnitSelection.getTitle(it.context)
        }
    }

    /**
     * Builds the sheet but does not show it. The caller shows it and keeps the reference so it can
     * block duplicates.
     */
    private fun showDebugPasswordPrompt(context: Context, onClose: () -> Unit): InputSheet {
        return InputSheet().build(context) {
            title("Unlock debug mode")

            // Always show as a dialog.
            style(SheetStyle.DIALOG)

            // Don't allow closing dialog by clicking outside.
            cancelableOutside(false)

            // The key "password" is how onPositive reads the entered text back from the result.
            with(
                InputEditText("password") {
                    required()
                    passwordVisible(false)
                }
            )

            onPositive { result ->
                val password: String? = result.getString("password")
                // A wrong password does nothing and shows no message. A match stores the
                // debug-enabled flag and shows a toast.
                if (password == DEBUG_PASSWORD) {
                    PreferenceDelegate.putBoolean(R.string.key_settings_debug_settings_enabled, true)
                    BlitzerdeNotification.showToast("Debug settings enabled")
                }
            }

            // Both the dismiss and close paths call onClose, so the counter and the dialog
            // reference are reset however the sheet goes away.
            onDismiss {
                onClose()
            }

            onClose {
                onClose()
            }
        }
    }

    @Suppress("MagicNumber")
    private fun showOrientationOptionsDialog(context: Context) {
        return OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_general_orientation_title)

            // Options are listed in the order auto, landscape, portrait, reverse portrait. That
            // order must match the index mapping in onPositive.
            with(
                Option(R.drawable.ic_orientation_auto, R.string.settings_general_orientation_auto)
                    .selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR),
                Option(R.drawable.ic_orientation_landscape, R.string.settings_general_orientation_landscape)
                    .selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
                Option(R.drawable.ic_orientation_portrait, R.string.settings_general_orientation_potrait)
                    .selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
                Option(
                    R.drawable.ic_orientation_portrait_reverse,
                    R.string.settings_general_orientation_potrait_reverse
                )
                    .selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
            )

            onNegative(android.R.string.cancel) {
                dismiss()
            }

            // Example: picking the third option gives index 2, which stores
            // SCREEN_ORIENTATION_SENSOR_PORTRAIT. Index 0, or any unexpected index, stores SENSOR.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_general_orientation_selection,
                    when (index) {
                        1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        3 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                )

                // Re-running initPreferences recomputes the orientation summary from the value
                // just stored.
                initPreferences()
            }
        }
    }

    @Suppress("MagicNumber")
    private fun showLanguageSelectionDialog(context: Context) {
        return OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.GRID_VERTICAL)
            title(R.string.settings_general_language_title)

            // Each option's position is compared with getCheckedLanguageItem. Because saving picks
            // SupportedLanguages.languages[index], option i must correspond to list entry i.
            with(
                Option(R.drawable.ic_language_de, R.string.settings_general_choose_language_dialog_de)
                    .selected(getCheckedLanguageItem() == 0),
                Option(R.drawable.ic_language_en, R.string.settings_general_choose_language_dialog_en)
                    .selected(getCheckedLanguageItem() == 1),
                Option(R.drawable.ic_language_es, R.string.settings_general_choose_language_dialog_es)
                    .selected(getCheckedLanguageItem() == 2),
                Option(R.drawable.ic_language_fr, R.string.settings_general_choose_language_dialog_fr)
                    .selected(getCheckedLanguageItem() == 3),
                Option(R.drawable.ic_language_it, R.string.settings_general_choose_language_dialog_it)
                    .selected(getCheckedLanguageItem() == 4),
                Option(R.drawable.ic_language_nl, R.string.settings_general_choose_language_dialog_nl)
                    .selected(getCheckedLanguageItem() == 5),
                Option(R.drawable.ic_language_pl, R.string.settings_general_choose_language_dialog_pl)
                    .selected(getCheckedLanguageItem() == 6),
                Option(R.drawable.ic_language_pt, R.string.settings_general_choose_language_dialog_pt)
                    .selected(getCheckedLanguageItem() == 7),
                Option(R.drawable.ic_language_ru, R.string.settings_general_choose_language_dialog_ru)
                    .selected(getCheckedLanguageItem() == 8),
                Option(R.drawable.ic_language_tr, R.string.settings_general_choose_language_dialog_tr)
                    .selected(getCheckedLanguageItem() == 9)
            )

            onNegative(android.R.string.cancel) {
                dismiss()
            }

            onPositive(R.string.save) { index, _ ->
                if (index != getCheckedLanguageItem()) {
                    val language = SupportedLanguages.languages[index]
                    updateUserLocale(language)

                    // The activity is restarted after the preference is written, so the new
                    // language takes effect on the next start.
                    activity?.let { ActivityUtils.restart(it) }
                }
            }
        }
    }

    @Suppress("MagicNumber")
    private fun showSpeedUnitSelectionDialog(context: Context) {
        // Same fallback as the summary: an unmatched stored value preselects the first
        // SpeedUnitSelection.
        val selectedValue = PreferenceDelegate.getInt(R.string.key_settings_general_speed_unit_selection)
        // Fall back to the first unit if the stored value matches none.
        val speedUnitSelection = SpeedUnitSelection.values()
            .firstOrNull { selection -> selection.value == selectedValue }
            ?: SpeedUnitSelection.values().first()

        return OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_general_speed_title)

            // Option 0 is km/h (METRIC) and option 1 is mph (IMPERIAL).
            with(
                Option(R.string.settings_general_speed_kmh)
                    .selected(SpeedUnitSelection.METRIC == speedUnitSelection),
                Option(R.string.settings_general_speed_mph)
                    .selected(SpeedUnitSelection.IMPERIAL == speedUnitSelection)
            )

            onNegative(android.R.string.cancel) {
                dismiss()
            }

            // Only index 1 stores IMPERIAL. Every other index stores METRIC.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putSelection(
                    R.string.key_settings_general_speed_unit_selection,
                    if (index == 1) SpeedUnitSelection.IMPERIAL else SpeedUnitSelection.METRIC
                )

                // Refreshes the speed-unit summary after the new selection has been saved.
                initPreferences()
            }
        }
    }

    /**
     * Only stores the language code and logs it. Applying the language is left to the activity
     * restart that the caller triggers.
     */
    private fun updateUserLocale(language: String) {
        AppLogger.d { "Applying new app language -> $language" }
        PreferenceDelegate.putString(
            R.string.key_settings_general_language_selection, language
        )
    }
}
