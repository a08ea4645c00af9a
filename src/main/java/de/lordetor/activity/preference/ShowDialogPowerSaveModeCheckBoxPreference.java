/*
 * Checkbox preference that mirrors the power save mode dialog ignore count stored under
 * "showPowerSaveModeDialog". Its default is unchecked only when that count is exactly 3, and a
 * click stores 0 when checked or 3 when unchecked.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ShowDialogPowerSaveModeCheckBoxPreference extends LordetorCheckBoxPreference {

	public ShowDialogPowerSaveModeCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setDefault();
	}

	@Override
	public void onClick() {
		super.onClick();
		if (isChecked()) {
			SharedPreferenceReader.getInstance().setShowPowerSaveModeDialogIgnoreCount(0);
		} else {
			SharedPreferenceReader.getInstance().setShowPowerSaveModeDialogIgnoreCount(3);
		}
	}

	public final void setDefault() {
		if (SharedPreferenceReader.getInstance().prefs.getInt("showPowerSaveModeDialog", 0) == 3) {
			setDefaultValue(false);
		} else {
			setDefaultValue(true);
		}
	}

	public ShowDialogPowerSaveModeCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefault();
	}

	public ShowDialogPowerSaveModeCheckBoxPreference(Context context) {
		super(context);
		setDefault();
	}
}
