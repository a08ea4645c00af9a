/*
 * Holds the screen-orientation settings as one shared, lazily created object. The constructor
 * builds four orientation modes from string resources, loads a Properties set from the app
 * resources and opens the default shared preferences. Callers use getInstance and then read the
 * saved mode code or the landscape-support flag.
 */
package de.lordetor.activity.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.google.android.gms.base.R$string;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.Orientation;
import de.lordetor.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OrientationConfigHolder {

    /**
     * Null until the first getInstance call creates the object; every later call returns that same
     * object.
     */
    public static OrientationConfigHolder instance;

    public List<Orientation> allOrientationModes = new ArrayList<>();

    public final Properties properties;

    public final SharedPreferences prefs;

    /**
     * Needs LordetorApplication.getInstance() to return a usable context, because the labels, the
     * properties and the preferences are all read through it.
     */
    public OrientationConfigHolder() {
        Context context = LordetorApplication.getInstance();
        // Each mode pairs a number from 1 to 4 and a code with a localized label; the code FREE is
        // also the default that getSelectedOrientationMode falls back to.
        allOrientationModes.add(new Orientation(1,
                context.getString(R.string.screenOrientationFree), "FREE"));
        allOrientationModes.add(new Orientation(2,
                context.getString(R.string.screenOrientationPortraitFixed), "PORTRAITONLY"));
        allOrientationModes.add(new Orientation(3,
                context.getString(R.string.screenOrientationLandscapeLeft), "LANDSCAPELEFT"));
        allOrientationModes.add(new Orientation(4,
                context.getString(R.string.screenOrientationLandscapeRight), "LANDSCAPERIGHT"));
        this.properties = R$string.getProperties(context.getResources());
        prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
    }

    public static OrientationConfigHolder getInstance() {
        if (instance == null) {
            instance = new OrientationConfigHolder();
        }
        return instance;
    }

    public String getSelectedOrientationMode() {
        // Falls back to FREE when nothing is stored under orientationCode.
        return prefs.getString("orientationCode", "FREE");
    }

    public boolean isSupportsOrientationChange() {
        // Decided by the SUPPORTS_LANDSCAPE entry of the resource-loaded properties, not by any
        // value in the preferences.
        return GeneratedOutlineSupport.outline12(properties, "SUPPORTS_LANDSCAPE");
    }

}
