/*
 * Extends the app's checkbox preference so that, on builds whose application ID contains neither
 * tier name, its summary becomes a notice that the option needs the plus version. Each of the
 * three constructors runs the matching parent constructor first and then applies the same check.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.util.AttributeSet;

import de.lordetor.BuildConfig;
import de.lordetor.plus.R;

/**
 * Marks the option as plus-only by replacing its summary. IDs containing "plus" or "beta" keep the
 * parent's summary, including this build's "de.lordetor.plus".
 */
public class BlackModeCheckBoxPreference extends LordetorCheckBoxPreference{
    public BlackModeCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling setSummary after super means this text replaces any summary the parent set.
        if(!BuildConfig.APPLICATION_ID.contains("plus") && !BuildConfig.APPLICATION_ID.contains("beta")) {
            setSummary(context.getString(R.string.onlyAvailableInPlusVersion));
        }
    }

    public BlackModeCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!BuildConfig.APPLICATION_ID.contains("plus") && !BuildConfig.APPLICATION_ID.contains("beta")) {
            setSummary(context.getString(R.string.onlyAvailableInPlusVersion));
        }
    }

    public BlackModeCheckBoxPreference(Context context) {
        super(context);
        if(!BuildConfig.APPLICATION_ID.contains("plus") && !BuildConfig.APPLICATION_ID.contains("beta")) {
            setSummary(context.getString(R.string.onlyAvailableInPlusVersion));
        }
    }
}
