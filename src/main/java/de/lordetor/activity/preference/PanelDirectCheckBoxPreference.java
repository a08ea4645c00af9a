/*
 * Checkbox preference that checks panel mode support when it is built and can only be used while
 * the stored "panelForBackgroundModus" flag is on. Each constructor sets an unavailability summary
 * when panel mode is unsupported, or a default of false otherwise. onCreateView then enables or
 * disables the row from that shared flag.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.plus.R;

public class PanelDirectCheckBoxPreference extends LordetorCheckBoxPreference {
	public PanelDirectCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(false);
		}
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View layout = super.onCreateView(parent);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
		if (sp.getBoolean("panelForBackgroundModus", false)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
		return layout;
	}

	public PanelDirectCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(false);
		}
	}

	public PanelDirectCheckBoxPreference(Context context) {
		super(context);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(false);
		}
	}
}
