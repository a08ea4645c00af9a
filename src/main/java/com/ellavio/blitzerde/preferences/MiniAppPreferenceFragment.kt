/*
 * Builds the mini app settings screen from an XML resource and connects each entry to a dialog, a
 * feature activation check or a help page. Dialog results are written through PreferenceDelegate.
 * The fragment listens for shared preference changes, so the compose preview is rebuilt whenever
 * transparency, scale, orientation or the free drive selection changes. Both switch entries use
 * the same click path: if the mini app feature is not activated, activation starts and the click
 * counts as handled; otherwise verifyCheckState runs. The scale and orientation summaries are
 * filled in at creation and refreshed after each confirmed dialog.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings

import androidx.annotation.IntRange
import androidx.preference.Preference

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.miniapp.MiniAppPreviewProvider
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import com.ellavio.blitzerde.preferences.widgets.ComposePreviewPreference
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class MiniAppPreferenceFragment : Hilt_MiniAppPreferenceFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_miniapp, rootKey)

        // The stored automatic activation flag can only stay true while overlays may be drawn. For
        // example, a stored true with the overlay permission revoked is written back as false.
        PreferenceDelegate.putBoolean(
            getString(R.string.key_settings_mini_app_automatic_activation),
            Settings.canDrawOverlays(requireContext()) && PreferenceDelegate.getBoolean(
                R.string.key_settings_mini_app_automatic_activation,
                false
            )
        )

        (findPreference(R.string.key_settings_mini_app_automatic_activation) as ClickBlockingSwitchPreference?)?.apply {
            // The switch gets the activation check as its verifyOnClick lambda, the same check
            // checkOverlayPermission uses.
            verifyOnClick = { featureActivationHandler.isFeatureActivated(Feature.MINI_APP) }
            setOnPreferenceClickListener {
                // Returning true marks the click as handled after activation was started.
                // Returning false after verifyCheckState leaves the click unhandled.
                if (checkOverlayPermission()) {
                    verifyCheckState()

                    return@setOnPreferenceClickListener false
                }

                true
            }
        }

        // The argument given to the lambda is passed on as the context for the option sheet.
        setOnPreferenceClickListener(R.string.key_settings_mini_app_free_drive_info) {
            showFreeDriveDisplaySelectionDialog(it)
        }

        (findPreference(R.string.key_settings_mini_app_open_on_startup) as ClickBlockingSwitchPreference?)?.apply {
            // This is the same gating as the automatic activation switch, so both switches react
            // the same way while the feature is inactive.
            verifyOnClick = { featureActivationHandler.isFeatureActivated(Feature.MINI_APP) }
            setOnPreferenceClickListener {
                if (checkOverlayPermission()) {
                    verifyCheckState()

                    return@setOnPreferenceClickListener false
                }

                true
            }
        }

        // The summary is set before any click so the stored scale shows right away. With the
        // default of 1, it reads Scale.entries[1].
        updateSizePreferenceSummary()
        setOnPreferenceClickListener(R.string.key_settings_mini_app_scale) {
            // The stored scale index becomes the preselected radio button. It uses the same
            // default of 1 as the summary.
            displayMiniAppScaleDialog(
                it, PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)
            )
        }

        updateDirectionPreferenceSummary()
        setOnPreferenceClickListener(R.string.key_settings_mini_app_orientation) {
            displayMiniAppDirectionDialog(
                it, PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)
            )
        }

        (findPreference(R.string.key_settings_mini_app_preview) as ComposePreviewPreference?)?.setBindingCallback {
            // The preview is rebuilt each time the preference binds its view, not only when a
            // watched key changes.
            updateMiniAppPreview()
        }

        setOnPreferenceClickListener(R.string.key_settings_help) {
            // The help click is counted before the web view opens.
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_miniapp_help_clicked))
            InAppUrls.miniAppHelp.openInWebView(it)
        }

        // Registered here and again in BasePreferenceFragment.onResume, and removed in onPause.
        // While paused, preference changes do not reach onSharedPreferenceChanged.
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returns false if the mini app feature is not activated yet; in that case
     * its activation is started.
     */
    private fun checkOverlayPermission(): Boolean {
        if (!featureActivationHandler.isFeatureActivated(Feature.MINI_APP)) {
            // The automatic activation flag is cleared so it cannot remain true while the feature
            // is inactive.
            PreferenceDelegate.putBoolean(
                R.string.key_settings_mini_app_automatic_activation,
                false
            )

            featureActivationHandler.activateFeature(Feature.MINI_APP)
            return false
        }

        return true
    }

    private fun displayMiniAppScaleDialog(context: Context, @IntRange(from = 0, to = 2) selected: Int) {
        InputSheet().show(context) {
            title(R.string.android_settings_mini_app_scale_title)

            with(
                InputRadioButtons {
                    required()
                    // Options are listed in Scale.entries order, so the radio index equals the
                    // enum ordinal. This is what lets updateSizePreferenceSummary index
                    // Scale.entries with the stored number.
                    options(Scale.entries.map { formatScaleSelection(it, context) }.toMutableList())
                    selected(selected)
                }
            )

            onPositive {
                // The chosen index is read from the result bundle under key "0", the key this code
                // expects for its single radio input.
                val selectedItem = it.getInt("0")
                PreferenceDelegate.putNumber(
                    R.string.key_settings_mini_app_scale,
                    selectedItem
                )

                // The summary is refreshed here, while the preview update arrives through
                // onSharedPreferenceChanged once the write lands.
                updateSizePreferenceSummary()
            }
        }
    }

    private fun displayMiniAppDirectionDialog(context: Context, @IntRange(from = 0, to = 1) selected: Int) {
        InputSheet().show(
            context
        ) {
            title(R.string.android_settings_mini_app_orientation_title)

            with(
                InputRadioButtons {
                    required()
                    // Index 0 is landscape and 1 is portrait, the same mapping
                    // formatDirectionSelection uses, so the stored number maps straight back to
                    // its label.
                    options(
                        mutableListOf(
                            formatDirectionSelection(0, context),
                            formatDirectionSelection(1, context)
                        )
                    )
                    selected(selected)
                }
            )

            onPositive {
                val selectedItem = it.getInt("0")
                PreferenceDelegate.putNumber(
                    R.string.key_settings_mini_app_orientation,
                    selectedItem
                )

                updateDirectionPreferenceSummary()
            }
        }
    }

    private fun updateDirectionPreferenceSummary() {
        (findPreference(R.string.key_settings_mini_app_orientation) as? Preference)?.apply {
            val selectedDirection = PreferenceDelegate.getInt(
                R.string.key_settings_mini_app_orientation,
                0
            )

            // A stored value outside 0..1 falls to the else branch and yields an empty summary.
            summary = formatDirectionSelection(selectedDirection, context)
        }
    }

    private fun formatDirectionSelection(selection: Int, context: Context): String {
        return when (selection) {
            0 -> context.getString(R.string.android_settings_mini_app_orientation_selection_landscape)
            1 -> context.getString(R.string.android_settings_mini_app_orientation_selection_portrait)
            else -> ""
        }
    }

    private fun updateSizePreferenceSummary() {
        (findPreference(R.string.key_settings_mini_app_scale) as? Preference)?.apply {
            val selectedSize = PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)

            // The stored number is used directly as an index into Scale.entries, so it must lie in
            // 0..2, the range the scale dialog writes.
            summary = formatScaleSelection(Scale.entries[selectedSize], context)
        }
    }

    private fun formatScaleSelection(scale: Scale, context: Context): String {
        // The when covers every Scale entry without an else, so adding an entry requires a new
        // branch here.
        return when (scale) {
            Scale.SMALL -> context.getString(R.string.android_mini_app_size_small)
            Scale.MEDIUM -> context.getString(R.string.android_mini_app_size_medium)
            Scale.BIG -> context.getString(R.string.android_mini_app_size_big)
        }
    }

    private fun showFreeDriveDisplaySelectionDialog(context: Context) {
        val preferenceValue = PreferenceDelegate.getInt(
            R.string.key_settings_mini_app_free_drive_info_selection
        )

        OptionsSheet().show(
            context
        ) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.android_settings_mini_app_free_drive_title)
            // Each option is preselected when the stored value equals its position: 0 for the logo
            // and 1 for the speed.
            with(
                Option(
                    R.drawable.ic_settings_view_classic_free_drive_logo,
                    R.string.settings_mini_app_free_drive_display_entries_logo
                ).selected(0 == preferenceValue),
                Option(
                    R.drawable.ic_settings_mini_app_free_drive_speed,
                    R.string.settings_mini_app_free_drive_display_entries_speed
                ).selected(1 == preferenceValue)
            )

            onNegative(android.R.string.cancel) {
                dismiss()
            }

            // The position of the chosen option is stored as the selection. No summary is touched;
            // the preview updates through the change listener because this key is watched.
            onPositive(R.string.save) { index, _ ->
                PreferenceDelegate.putNumber(
                    R.string.key_settings_mini_app_free_drive_info_selection,
                    index
                )
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Keys are string resources, so each branch value is resolved with getString and compared
        // to the changed key.
        when (key) {
            getString(R.string.key_settings_mini_app_transparency),
            getString(R.string.key_settings_mini_app_scale),
            getString(R.string.key_settings_mini_app_orientation),
            getString(R.string.key_settings_mini_app_free_drive_info_selection) -> {
                // All four watched keys lead to the same preview rebuild; other keys are ignored.
                updateMiniAppPreview()
            }
        }
    }

    private fun updateMiniAppPreview() {
        val preview =
            findPreference(R.string.key_settings_mini_app_preview) as ComposePreviewPreference?
        if (preview != null) {
            MiniAppPreviewProvider.apply(preview)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removal pairs with the registration in onCreatePreferences and onResume, so changes made
        // while paused do not refresh the preview.
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }
}
