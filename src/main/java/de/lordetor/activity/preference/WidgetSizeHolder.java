/*
 * Lazily created, process-wide holder that lists the six selectable widget sizes and reads the
 * selected size key from the default preferences. Each size has a numeric id, a localized label
 * and a key string.
 */
package de.lordetor.activity.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.WidgetSize;
import de.lordetor.plus.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetSizeHolder {
    public static WidgetSizeHolder instance;
    public final SharedPreferences prefs;
    public List<WidgetSize> allWidgetSizes;

    public WidgetSizeHolder() {
        this.allWidgetSizes = new ArrayList<>();
        // List order differs from id order: small has id 2 and medium has id 1.
        allWidgetSizes.add(new WidgetSize(2, LordetorApplication.getInstance().getString(R.string.panelSizeSmall), "SMALL"));
        allWidgetSizes.add(new WidgetSize(1, LordetorApplication.getInstance().getString(R.string.panelSizeMedium), "MEDIUM"));
        allWidgetSizes.add(new WidgetSize(3, LordetorApplication.getInstance().getString(R.string.panelSizeLarge), "LARGE"));
        allWidgetSizes.add(new WidgetSize(4, LordetorApplication.getInstance().getString(R.string.panelSizePortraitSmall), "PORTRAITSMALL"));
        allWidgetSizes.add(new WidgetSize(5, LordetorApplication.getInstance().getString(R.string.panelSizePortraitMedium), "PORTRAITMEDIUM"));
        allWidgetSizes.add(new WidgetSize(6, LordetorApplication.getInstance().getString(R.string.panelSizePortraitLarge), "PORTRAITLARGE"));
        prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the application
     * instance must already exist for the string lookups in the constructor.
     */
    public static synchronized WidgetSizeHolder getInstance() {
        if (instance == null) {
            instance = new WidgetSizeHolder();
        }
        return instance;
    }

    public String getSelectedWidgetSize() {
        // Returns the stored key, or MEDIUM when none is saved; the value is not checked against
        // allWidgetSizes.
        return prefs.getString("widgetSize", "MEDIUM");
    }

    @Override
    public String toString() {
        return "WidgetSizeHolder{" + "selectedWidgetSize='" + getSelectedWidgetSize() + "', allWidgetSizes=" + allWidgetSizes + '}';
    }
}
