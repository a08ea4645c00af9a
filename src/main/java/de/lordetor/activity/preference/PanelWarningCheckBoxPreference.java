/*
 * Checkbox preference gated like the direct panel option. Each constructor swaps in a
 * warnings-specific unavailability summary when BackgroundInfoHolder reports no panel mode
 * support, and otherwise leaves the declared default untouched. onCreateView enables the row only
 * while "panelForBackgroundModus" is stored as true.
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

public class PanelWarningCheckBoxPreference extends LordetorCheckBoxPreference {

	public PanelWarningCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelOnlyForWarningsSummaryNotAvailable));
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

	public PanelWarningCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelOnlyForWarningsSummaryNotAvailable));
		}
	}

	public PanelWarningCheckBoxPreference(Context context) {
		super(context);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelOnlyForWarningsSummaryNotAvailable));
		}
	}
}
