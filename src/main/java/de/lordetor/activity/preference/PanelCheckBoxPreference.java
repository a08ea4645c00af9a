/*
 * Checkbox preference whose setup depends on panel mode support as reported by
 * BackgroundInfoHolder, checked by each constructor right after the base constructor. Without
 * support, the summary is swapped for an unavailability message and no default is set. With
 * support, the default becomes true.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.plus.R;

public class PanelCheckBoxPreference extends LordetorCheckBoxPreference {
	public PanelCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(true);
		}
	}
	public PanelCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(true);
		}
	}
	public PanelCheckBoxPreference(Context context) {
		super(context);
		if (!BackgroundInfoHolder.getInstance().isSupportsPanelModus()) {
			setSummary(context.getString(R.string.panelModusActiveSummaryNotAvailable));
		} else {
			setDefaultValue(true);
		}
	}
}
