/*
 * Builds the general settings screen from an XML resource and connects its entries to dialogs and
 * stored preferences. onCreatePreferences inflates the screen and calls initPreferences to set
 * summaries and click handlers. It then builds the debug password sheet once, and the version
 * entry shows that sheet after repeated taps. Orientation and language choices appear in option
 * sheets, and the position the user picks is mapped to a stored value. Saving an orientation
 * stores an ActivityInfo constant and re-runs initPreferences to refresh the summary, while saving
 * a language stores a code from SupportedLanguages and restarts the activity.
 */
package net.ixdavel.blitzerde.preferences

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.preference.Preference
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputEditText
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.localization.SupportedLanguages
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.preferences.system.Feature
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler
import net.ixdavel.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import net.ixdavel.blitzerde.utils.ActivityUtils
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

/**
 * Hilt injects the three lateinit fields below, so they are only usable after injection, which
 * happens before the preference callbacks here run.
 */
@AndroidEntryPoint
class GeneralPreferenceFragment : Hilt_GeneralPreferenceFragment() {
    companion object {
        /**
         * Key under which the password field's value is read back from the sheet result.
         */
        private const val DIALOG_PASSWORD_KEY = "password"
        /**
         * Number of taps on the version entry at which the password sheet starts to appear.
         */
        private const val DEBUG_SETTINGS_ENABLING_CLICK_COUNT = 5
    }

    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    /**
     * Held for the fragment's lifetime and never reset, so every tap from the fifth onward shows
     * the prompt again.
     */
    private var debugSettingClickCount = 0
    /**
     * Stays null when the fragment has no activity at creation, in which case tapping the version
     * entry only counts.
     */
    private var passwordDialog: InputSheet? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_general, rootKey)
        initPreferences()

        // The sheet is built here once and reused by the version click handler rather than being
        // rebuilt on each tap.
        passwordDialog = activity?.let { showDebugPasswordPrompt(it) }
    }

    private fun initPreferences() {
        // The lambda receives a context, which becomes the host for the language sheet.
        setOnPreferenceClickListener(R.string.key_settings_general_language) {
            showLanguageSelectionDialog(it)
        }
        findPreference<Preference>(R.string.key_settings_general_orientation)?.apply {
            // The summary reflects the stored orientation, and any value other than the three
            // matched constants, including SCREEN_ORIENTATION_SENSOR, reads as automatic.
            summary = getString(
                when (getSelectedScreenOrientationItem()) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> R.string.settings_general_orientation_landscape
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> R.string.settings_general_orientation_potrait
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> R.string.settings_general_orientation_potrait_reverse
                    else -> R.string.settings_general_orientation_auto
                },
            )
            // This uses the fragment's activity rather than the click context, so nothing opens if
            // the fragment is detached.
            setOnClickListener {
                activity?.let { showOrientationOptionsDialog(it) }
            }
        }
        findPreference<Preference>(R.string.key_settings_general_version)?.apply {
            summary = "4.2.50"
            // Repeated taps on the version entry open the debug unlock prompt
            setOnPreferenceClickListener {
                // For example, taps one to four only raise the counter, and tap five and every
                // later tap call show on the prebuilt sheet.
                debugSettingClickCount++
                if (debugSettingClickCount >= DEBUG_SETTINGS_ENABLING_CLICK_COUNT) {
                    passwordDialog?.show()
                }

                // Returning true marks the click as handled.
                true
            }
        }
        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            WebViewActivity.show(
                context,
                R.string.settings_general_title,
                R.string.settings_general_help_url,
                queryParamProvider.queryParams,
            )
        }

        // verifyOnClick and the click listener make the same check; when the lockscreen feature is
        // inactive, activation is requested and the listener returns false, so the click is not
        // reported as handled.
        findPreference<ClickBlockingSwitchPreference>(R.string.key_settings_general_activate_deactivate_display)?.run {
            verifyOnClick = {
                featureActivationHandler.isFeatureActivated(Feature.LOCKSCREEN)
            }
            setOnPreferenceClickListener {
                when (verifyOnClick()) {
                    true -> true
                    false -> {
                        featureActivationHandler.activateFeature(feature = Feature.LOCKSCREEN)
                        false
                    }
                }
            }
        }

        // Same gating as the display switch above, also tied to Feature.LOCKSCREEN.
        findPreference<ClickBlockingSwitchPreference>(R.string.key_settings_app_over_lockscreen)?.run {
            verifyOnClick = {
                featureActivationHandler.isFeatureActivated(Feature.LOCKSCREEN)
            }
            setOnPreferenceClickListener {
                when (verifyOnClick()) {
                    true -> true
                    false -> {
                        featureActivationHandler.activateFeature(feature = Feature.LOCKSCREEN)
                        false
                    }
                }
            }
        }
    }

    /**
     * Builds the sheet without showing it; the field is required and its text is hidden.
     */
    private fun showDebugPasswordPrompt(context: Context): InputSheet =
        InputSheet().build(context) {
            title("Unlock debug mode")
            with(
                InputEditText(DIALOG_PASSWORD_KEY) {
                    required()
                    passwordVisible(false)
                },
            )
            // A match enables the debug flag and confirms it with a toast, and a mismatch closes
            // the sheet with no feedback.
            onPositive { result ->
                if (result.getString(DIALOG_PASSWORD_KEY) == "<debug-password>") {
                    PreferenceDelegate.putBoolean(R.string.key_settings_debug_enabled, true)
                    BlitzerdeNotification.showToast(msg = "Debug settings enabled")
                }
            }
        }

    private fun showOrientationOptionsDialog(context: Context) {
        OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_general_orientation_title)
            // The four options must stay in the same order as the index mapping in onPositive,
            // because the saved value is chosen by position alone.
            with(
                Option(
                    drawableRes = R.drawable.ic_orientation_auto,
                    titleRes = R.string.settings_general_orientation_auto,
                ).selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR),
                Option(
                    drawableRes = R.drawable.ic_orientation_landscape,
                    titleRes = R.string.settings_general_orientation_landscape,
                ).selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
                Option(
                    drawableRes = R.drawable.ic_orientation_portrait,
                    titleRes = R.string.settings_general_orientation_potrait,
                ).selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
                Option(
                    drawableRes = R.drawable.ic_orientation_portrait_reverse,
                    titleRes = R.string.settings_general_orientation_potrait_reverse,
                ).selected(getSelectedScreenOrientationItem() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
            )
            onNegative(android.R.string.cancel) { dismiss() }
            // For example, picking the third option gives index 2, which stores
            // SCREEN_ORIENTATION_SENSOR_PORTRAIT, and an index outside 0 to 3 falls back to the
            // sensor setting.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_general_orientation_selection,
                    when (index) {
                        0 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        3 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    },
                )
                // Re-running the setup recomputes the orientation summary from the new stored
                // value and sets every click handler again.
                initPreferences()
            }
        }
    }

    private fun showLanguageSelectionDialog(context: Context) {
        OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.GRID_VERTICAL)
            title(R.string.settings_general_language_title)
            // Each position is used directly as an index into SupportedLanguages.languages, so
            // this list must match that list's order and length.
            with(
                Option(
                    drawableRes = R.drawable.ic_language_de,
                    titleRes = R.string.settings_general_choose_language_dialog_de,
                ).selected(getCheckedLanguageItem() == 0),
                Option(
                    drawableRes = R.drawable.ic_language_en,
                    titleRes = R.string.settings_general_choose_language_dialog_en,
                ).selected(getCheckedLanguageItem() == 1),
                Option(
                    drawableRes = R.drawable.ic_language_es,
                    titleRes = R.string.settings_general_choose_language_dialog_es,
                ).selected(getCheckedLanguageItem() == 2),
                Option(
                    drawableRes = R.drawable.ic_language_fr,
                    titleRes = R.string.settings_general_choose_language_dialog_fr,
                ).selected(getCheckedLanguageItem() == 3),
                Option(
                    drawableRes = R.drawable.ic_language_it,
                    titleRes = R.string.settings_general_choose_language_dialog_it,
                ).selected(getCheckedLanguageItem() == 4),
                Option(
                    drawableRes = R.drawable.ic_language_nl,
                    titleRes = R.string.settings_general_choose_language_dialog_nl,
                ).selected(getCheckedLanguageItem() == 5),
                Option(
                    drawableRes = R.drawable.ic_language_pl,
                    titleRes = R.string.settings_general_choose_language_dialog_pl,
                ).selected(getCheckedLanguageItem() == 6),
                Option(
                    drawableRes = R.drawable.ic_language_pt,
                    titleRes = R.string.settings_general_choose_language_dialog_pt,
                ).selected(getCheckedLanguageItem() == 7),
                Option(
                    drawableRes = R.drawable.ic_language_ru,
                    titleRes = R.string.settings_general_choose_language_dialog_ru,
                ).selected(getCheckedLanguageItem() == 8),
                Option(
                    drawableRes = R.drawable.ic_language_tr,
                    titleRes = R.string.settings_general_choose_language_dialog_tr,
                ).selected(getCheckedLanguageItem() == 9),
            )
            onNegative(android.R.string.cancel) { dismiss() }
            onPositive(R.string.save) { index, _ ->
                if (index != getCheckedLanguageItem()) {
                    val locale = SupportedLanguages.languages[index]
                    updateUserLocale(locale)
                    // The restart follows the write so the restarted activity can read the new
                    // selection.
                    activity?.let { activity -> ActivityUtils.restart(activity) }
                }
            }
        }
    }

    private fun updateUserLocale(language: String) {
        GMLog.d("Applying new app language -> $language")
        // Only the language code is stored here; the restart in the caller is what makes it
        // visible.
        PreferenceDelegate.putString(R.string.key_settings_general_language_selection, language)
    }

    /**
     * Looks up the current locale's language code in the supported list, returning its position or
     * null, so a locale such as fr found at index 3 preselects the fourth option and an
     * unsupported one preselects none.
     */
    internal fun getCheckedLanguageItem(): Int? {
        val index = SupportedLanguages.languages.indexOf(localeProvider.locale.language)
        return if (index != -1) index else null
    }

    /**
     * When nothing is stored, this returns SCREEN_ORIENTATION_SENSOR, which shows as automatic in
     * both the summary and the sheet.
     */
    private fun getSelectedScreenOrientationItem(): Int = PreferenceDelegate.getInt(
        keyResId = R.string.key_settings_general_orientation_selection,
        defaultValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR,
    )
}
