/*
 * Check-box preference whose three constructors each set the summary to the
 * closeAppNotificationSettingsSummary string, with every [APPNAME] replaced by the app name;
 * because this runs after super, it replaces any summary from XML.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

import de.lordetor.plus.R;

public class CloseAppNotificationCheckBoxPreference extends LordetorCheckBoxPreference {
    public CloseAppNotificationCheckBoxPreference(Context context) {
        super(context);
        // String.replace swaps every occurrence, not only the first.
        this.setSummary(context
                .getString(R.string.closeAppNotificationSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }

    public CloseAppNotificationCheckBoxPreference(Context context,
                                                  AttributeSet attrs) {
        super(context, attrs);
        this.setSummary(context
                .getString(R.string.closeAppNotificationSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }

    public CloseAppNotificationCheckBoxPreference(Context context,
                                                  AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.setSummary(context
                .getString(R.string.closeAppNotificationSettingsSummary)
                .replace("[APPNAME]", context.getString(R.string.app_name)));
    }

    @Override
    public void onClick() {
        // The inherited click toggles the checked state and persists it under this preference's
        // key.
        super.onClick();
        isChecked();
    }
}
