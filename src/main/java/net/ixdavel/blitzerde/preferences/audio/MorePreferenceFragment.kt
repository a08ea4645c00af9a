/*
 * Shows the extra audio settings and, where the phone-state permission is needed, ties the
 * warning-during-call switch to a READ_PHONE_STATE request. On each resume the switch is shown
 * checked if that permission is missing. Tapping the switch requests the permission, and the
 * lambda given to requestPermission shows a dialog that can open the device's app settings.
 */
package net.ixdavel.blitzerde.preferences.audio

import android.Manifest
import android.os.Bundle

import androidx.preference.TwoStatePreference

import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.core.SheetStyle

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.preferences.BasePreferenceFragment
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SettingsUtils

class MorePreferenceFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_more, rootKey)
    }

    override fun onResume() {
        super.onResume()

        // The switch is adjusted and its click listener installed only when this check says the
        // permission is needed. Because this runs on every resume, the listener is set again each
        // time.
        if (PermissionUtils.getPhoneStatePermissionNeeded()) {
            applyWarningDuringCallPreferences()
        }
    }

    private fun applyWarningDuringCallPreferences() {
        val preference = findPreference<TwoStatePreference>(R.string.key_settings_audio_warning_during_call)

        // Without the permission the switch is shown checked whatever value is stored.
        preference?.let {
            if (!PermissionUtils.hasPermission(it.context, Manifest.permission.READ_PHONE_STATE)) {
                preference.isChecked = true
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_warning_during_call) {
            // If the tap has just toggled the switch off and the permission is still missing, the
            // switch is put back on before the request is made.
            if (!PermissionUtils.hasPermission(it, Manifest.permission.READ_PHONE_STATE)) {
                val preference = findPreference<TwoStatePreference>(R.string.key_settings_audio_warning_during_call)
                preference?.isChecked = true
            }

            // activity is null when the fragment is not attached, and then neither the request nor
            // the dialog happens.
            val activity = activity
            if (activity != null) {
                PermissionUtils.requestPermission(activity, Manifest.permission.READ_PHONE_STATE) {
                    InfoSheet().show(activity) {
                        style(SheetStyle.DIALOG)
                        title(R.string.android_settings_permissions_phone_state_title)
                        content(R.string.android_settings_permissions_phone_state_summary)
                        // The positive button passes the activity to
                        // SettingsUtils.openDeviceAppSettings. The negative button only carries
                        // the cancel label and has no action of its own.
                        onPositive(R.string.open_settings) {
                            SettingsUtils.openDeviceAppSettings(activity)
                        }
                        onNegative(android.R.string.cancel)
                    }
                }
            }
        }
    }

}
