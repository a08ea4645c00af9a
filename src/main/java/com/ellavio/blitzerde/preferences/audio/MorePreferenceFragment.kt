/*
 * Shows the extra audio settings from an XML resource and, on each resume while the phone state
 * permission is needed, ties the warning-during-call switch to that permission. Clicking the
 * switch keeps it checked while the permission is missing, then asks for the permission, with a
 * dialog leading to the app's device settings as the request's callback.
 */
package com.ellavio.blitzerde.preferences.audio

import android.Manifest.permission.READ_PHONE_STATE
import android.os.Bundle
import androidx.preference.TwoStatePreference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.preferences.BasePreferenceFragment
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

class MorePreferenceFragment : BasePreferenceFragment() {
	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_audio_more, rootKey)
	}

	override fun onResume() {
		super.onResume()
		// The switch state and listener are set again on every resume, so returning from device
		// settings re-checks the current grant.
		if (PermissionUtils.phoneStatePermissionNeeded)
			applyWarningDuringCallPreferences()
	}

	private fun applyWarningDuringCallPreferences() {
		// Without the phone state permission the preference is forced to checked
		findPreference<TwoStatePreference>(R.string.key_settings_audio_warning_during_call)?.apply {
			if (!PermissionUtils.hasPermission(context, READ_PHONE_STATE))
				isChecked = true
		}
		setOnPreferenceClickListener(R.string.key_settings_audio_warning_during_call) {
			// Without the permission, an attempt to uncheck the switch is undone.
			if (!PermissionUtils.hasPermission(it, READ_PHONE_STATE))
				findPreference<TwoStatePreference>(R.string.key_settings_audio_warning_during_call)?.isChecked = true

			// Nothing is requested while the fragment has no activity.
			activity?.let { activity ->
				PermissionUtils.requestPermission(activity, READ_PHONE_STATE) {
					InfoSheet().show(activity) {
						style(SheetStyle.DIALOG)
						title(R.string.android_settings_permissions_phone_state_title)
						content(R.string.android_settings_permissions_phone_state_summary)
						onPositive(R.string.open_settings) {
							SystemUtils.openDeviceAppSettings(activity)
						}
						onNegative(android.R.string.cancel)
					}
				}
			}
		}
	}
}
