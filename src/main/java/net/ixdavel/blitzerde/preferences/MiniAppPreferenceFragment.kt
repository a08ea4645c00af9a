/*
 * Builds the mini-app settings screen from an XML preference resource and wires each entry: two
 * switches gated on the mini-app feature, radio-button sheets for scale and orientation, an
 * options sheet for the free-drive display, a help page and a live preview. Choices are written
 * through PreferenceDelegate, and the scale and orientation dialogs refresh their own summary
 * right after writing. The fragment also listens for shared-preference changes, so edits to the
 * four preview-related keys redraw the preview. The listener is registered at the end of
 * onCreatePreferences and removed in onPause.
 */
package net.ixdavel.blitzerde.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.miniapp.MiniAppPreviewProvider
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Scale
import net.ixdavel.blitzerde.preferences.system.Feature
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler
import net.ixdavel.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import net.ixdavel.blitzerde.preferences.widgets.ComposePreviewPreference
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

/**
 * Hilt fills the two injected fields through the generated Hilt_ base class before
 * onCreatePreferences runs, so the click handlers below can use them.
 */
@AndroidEntryPoint
class MiniAppPreferenceFragment : Hilt_MiniAppPreferenceFragment(),
    OnSharedPreferenceChangeListener {

    /**
     * Reports whether the mini-app feature is active and starts its activation; both switches and
     * checkOverlayPermission depend on it.
     */
    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        // The automatic-activation flag below stays true only on API levels M (23) and above with
        // overlay permission granted and the flag already set.
        setPreferencesFromResource(R.xml.preferences_miniapp, rootKey)

        // if permission was changed externally, force feature deactivation
        PreferenceDelegate.putBoolean(
            getString(R.string.key_settings_mini_app_automatic_activation),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Settings.canDrawOverlays(requireContext())
                    && PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_automatic_activation, false)
        )

        (findPreference(R.string.key_settings_mini_app_automatic_activation) as? ClickBlockingSwitchPreference)?.apply {
            // Gives the switch a check of whether the mini-app feature is currently activated.
            setVerifyOnClick { featureActivationHandler.isFeatureActivated(Feature.MINI_APP) }
            // When the feature is active this calls verifyCheckState and returns false. Otherwise
            // checkOverlayPermission has already turned off automatic activation and started
            // activation, and the listener returns true.
            setOnPreferenceClickListener {
                if (checkOverlayPermission()) {
                    verifyCheckState()
                    false
                } else {
                    true
                }
            }
        }
        setOnPreferenceClickListener(R.string.key_settings_mini_app_free_drive_info) { context ->
            showFreeDriveDisplaySelectionDialog(
                context
            )
        }
        (findPreference(R.string.key_settings_mini_app_open_on_startup) as? ClickBlockingSwitchPreference)?.apply {
            // Same gating as the automatic-activation switch. An inactive feature clears the
            // automatic-activation flag, not this switch's own key, before activation starts.
            setVerifyOnClick { featureActivationHandler.isFeatureActivated(Feature.MINI_APP) }
            setOnPreferenceClickListener {
                if (checkOverlayPermission()) {
                    verifyCheckState()
                    false
                } else {
                    true
                }
            }
        }
        // Filled before the click handler is set, so the stored scale shows on first display. The
        // default index 1 matches the dialog's preselection default.
        updateSizePreferenceSummary()
        // The stored index is used as the preselected radio button. It lines up with Scale because
        // the dialog lists Scale.values() in declaration order.
        setOnPreferenceClickListener(R.string.key_settings_mini_app_scale) { context ->
            displayMiniAppScaleDialog(
                context,
                PreferenceDelegate.getInt(
                    R.string.key_settings_mini_app_scale,
                    1
                )
            )
        }
        // Default 0 maps to the landscape label, both in this summary and in the dialog's
        // preselection.
        updateDirectionPreferenceSummary()
        setOnPreferenceClickListener(R.string.key_settings_mini_app_orientation) { context ->
            displayMiniAppDirectionDialog(
                context,
                PreferenceDelegate.getInt(
                    R.string.key_settings_mini_app_orientation,
                    0
                )
            )
        }
        (findPreference(R.string.key_settings_mini_app_preview) as? ComposePreviewPreference)?.apply {
            // Redraws the preview every time the preference is bound, not only when a watched key
            // changes.
            setBindingCallback {
                updateMiniAppPreview()
            }
        }

        // Opens the help page in WebViewActivity, passing the mini-app title, the help URL
        // resource and the provider's query parameters.
        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            WebViewActivity.show(
                context,
                R.string.settings_mini_app_title,
                R.string.settings_miniapp_help_url,
                queryParamProvider.getQueryParams()
            )
        }

        // Paired with the removal in onPause.
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    /**
     * Decides on the mini-app feature state alone and returns true when it is active. Otherwise it
     * turns off automatic activation, asks the handler to activate the feature and returns false,
     * so the callers skip verifyCheckState.
     */
    private fun checkOverlayPermission(): Boolean {
        return if (featureActivationHandler.isFeatureActivated(Feature.MINI_APP)) {
            true
        } else {
            PreferenceDelegate.putBoolean(
                R.string.key_settings_mini_app_automatic_activation,
                false
            )
            featureActivationHandler.activateFeature(Feature.MINI_APP)
            false
        }
    }

    private fun displayMiniAppScaleDialog(context: Context, selected: Int) {
        InputSheet().show(context) {
            title(R.string.android_settings_mini_app_scale_title)

            with(InputRadioButtons {
                required()
                // Option n is the label of the nth Scale constant, so the selected radio index can
                // be stored directly as the ordinal.
                options(Scale.values().map {
                    formatScaleSelection(it, context)
                }.toMutableList())
                selected(selected)
            })

            onPositive {
                // The single radio input's result is read under key "0". The index is stored, and
                // the summary is refreshed here; the preview is redrawn by
                // onSharedPreferenceChanged.
                val selection = it.getInt("0")
                PreferenceDelegate.putNumber(
                    R.string.key_settings_mini_app_scale,
                    selection
                )
                updateSizePreferenceSummary()
            }
        }
    }

    private fun displayMiniAppDirectionDialog(context: Context, selected: Int) {
        InputSheet().show(context) {
            title(R.string.android_settings_mini_app_orientation_title)

            with(InputRadioButtons {
                required()
                // Two fixed entries: index 0 is landscape and 1 is portrait, the same mapping
                // formatDirectionSelection uses.
                options(
                    mutableListOf(
                        formatDirectionSelection(0, context),
                        formatDirectionSelection(1, context),
                    )
                )
                selected(selected)
            })

            onPositive {
                val selection = it.getInt("0")
                PreferenceDelegate.putNumber(
                    R.string.key_settings_mini_app_orientation,
                    selection
                )
                updateDirectionPreferenceSummary()
            }
        }
    }

    fun updateDirectionPreferenceSummary() {
        findPreference(R.string.key_settings_mini_app_orientation)?.let { pref ->
            val directionIndex =
                PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0)
            pref.summary = formatDirectionSelection(directionIndex, pref.context)
        }
    }

    /**
     * Maps a stored orientation index to its label. Any value other than 0 or 1 gives an empty
     * string.
     */
    fun formatDirectionSelection(selection: Int, context: Context): String {
        return when (selection) {
            0 -> {
                context.getString(R.string.android_settings_mini_app_orientation_selection_landscape)
            }

            1 -> {
                context.getString(R.string.android_settings_mini_app_orientation_selection_portrait)
            }

            else -> {
                ""
            }
        }
    }

    fun updateSizePreferenceSummary() {
        findPreference(R.string.key_settings_mini_app_scale)?.let { pref ->
            val scaleIndex = PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)
            // The stored index is used as the Scale ordinal. For example, a stored 2 selects the
            // third constant.
            val scale = Scale.values()[scaleIndex]
            pref.summary = formatScaleSelection(scale, pref.context)
        }
    }

    /**
     * The when covers every Scale constant with no else branch, so each of the three sizes has
     * exactly one label.
     */
    fun formatScaleSelection(scale: Scale, context: Context): String {
        return when (scale) {
            Scale.SMALL -> context.getString(R.string.android_mini_app_size_small)
            Scale.MEDIUM -> context.getString(R.string.android_mini_app_size_medium)
            Scale.BIG -> context.getString(R.string.android_mini_app_size_big)
        }
    }

    private fun showFreeDriveDisplaySelectionDialog(context: Context) {
        // A stored 0 preselects the logo option and 1 the speed option, the same order in which
        // the positive callback reports indices.
        val selection =
            PreferenceDelegate.getInt(R.string.key_settings_mini_app_free_drive_info_selection)
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)

            title(R.string.android_settings_mini_app_free_drive_title)

            with(
                Option(
                    R.drawable.ic_settings_view_classic_free_drive_logo,
                    R.string.settings_mini_app_free_drive_display_entries_logo
                ).selected(selection == 0),
                Option(
                    R.drawable.ic_settings_mini_app_free_drive_speed,
                    R.string.settings_mini_app_free_drive_display_entries_speed
                ).selected(selection == 1)
            )

            // Cancel only dismisses the sheet and writes nothing.
            onNegative(android.R.string.cancel) {
                this.dismiss()
            }
            // Saves the chosen option index. No summary is updated here; the preview refresh comes
            // through onSharedPreferenceChanged, because this key is one of the watched four.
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
        // Transparency has no dialog in this fragment, but a change to it still redraws the
        // preview. All other keys are ignored.
        if (key == getString(R.string.key_settings_mini_app_transparency)
            || key == getString(R.string.key_settings_mini_app_scale)
            || key == getString(R.string.key_settings_mini_app_orientation)
            || key == getString(R.string.key_settings_mini_app_free_drive_info_selection)
        ) {
            updateMiniAppPreview()
        }
    }

    /**
     * Does nothing if the preview preference is missing or has another type. Otherwise
     * MiniAppPreviewProvider applies the current settings to it.
     */
    private fun updateMiniAppPreview() {
        (findPreference(R.string.key_settings_mini_app_preview) as? ComposePreviewPreference?)?.let {
            MiniAppPreviewProvider.apply(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops preview updates from preference changes once the fragment pauses.
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }
}
