/*
 * Check-box preference whose three constructors each set the summary to the
 * askForBackgroundSettingsSummary string, with every [APPNAME] placeholder replaced by the app
 * name.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

import de.lordetor.plus.R;

public class BackgroundAskCheckBoxPreference extends LordetorCheckBoxPreference {
    public BackgroundAskCheckBoxPreference(Context context) {
        super(context);
        // Set after super, so it replaces any summary given in the XML attributes.
        this.setSummary(context
                .getString(R.string.askForBackgroundSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }

    public BackgroundAskCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSummary(context
                .getString(R.string.askForBackgroundSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }

    public BackgroundAskCheckBoxPreference(Context context, AttributeSet attrs,
                                           int style) {
        super(context, attrs, style);
        this.setSummary(context
                .getString(R.string.askForBackgroundSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }
}
