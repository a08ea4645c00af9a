/*
 * Check-box preference for background mode. Each constructor asks BackgroundInfoHolder whether
 * background mode is supported: if not, the summary becomes a not-available text, otherwise the
 * default value becomes true. Every click, after the normal toggle, calls
 * setHigherPriorityForBackgroundModus. Each time the row view is created, it is enabled only if
 * the stored panelForBackgroundModus flag is true.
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

public class BackgroundModusCheckBoxPreference extends
        LordetorCheckBoxPreference {

    public BackgroundModusCheckBoxPreference(Context context) {
        super(context);
        // setDefaultValue only takes effect when no value is stored yet for this key; on an
        // unsupported device no default is set here.
        if (!BackgroundInfoHolder.getInstance().isSupportsBackgroundModus())
            this.setSummary(context
                    .getString(R.string.backgroundModusActiveSummaryNotAvailable));
        else
            this.setDefaultValue(true);
    }

    public BackgroundModusCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!BackgroundInfoHolder.getInstance().isSupportsBackgroundModus())
            this.setSummary(context
                    .getString(R.string.backgroundModusActiveSummaryNotAvailable));
        else
            this.setDefaultValue(true);
    }

    public BackgroundModusCheckBoxPreference(Context context,
                                             AttributeSet attrs, int style) {
        super(context, attrs, style);
        if (!BackgroundInfoHolder.getInstance().isSupportsBackgroundModus())
            this.setSummary(context
                    .getString(R.string.backgroundModusActiveSummaryNotAvailable));
        else
            this.setDefaultValue(true);
    }

    @Override
    public void onClick() {
        super.onClick();
        // Runs on each click, whether the box was just checked or unchecked.
        BackgroundInfoHolder.getInstance().setHigherPriorityForBackgroundModus();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View result = super.onCreateView(parent);

        // The flag is read fresh each time the view is created, so a change only shows up the next
        // time the row is rebuilt.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.getContext()
                        .getApplicationContext());

        // enabled only while panelForBackgroundModus is set
        if (!prefs.getBoolean("panelForBackgroundModus", false)) {
            BackgroundModusCheckBoxPreference.this.setEnabled(false);
        } else {
            BackgroundModusCheckBoxPreference.this.setEnabled(true);
        }
        return result;
    }
}
