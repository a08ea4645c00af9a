/*
 * Holds app-wide options in one lazily created shared instance. Most getters read the default
 * SharedPreferences with fixed fallbacks, while feature checks test flags in the properties loaded
 * from the raw resource. Online state and report-button availability are pushed to observer lists
 * instead of being stored. setOnline only notifies observers and does not write the "online"
 * preference that isOnline reads. Per-sound distances live only in an in-memory map, so they start
 * empty with each new instance.
 */
package de.lordetor.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.PropertyFlags;

import de.lordetor.activity.ContributeButtonDispatcher;
import de.lordetor.application.LordetorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class OptionsHolder {

    public boolean contributeWhenNotMoving;
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours; the product fits in an int before
     * widening to long.
     */
    public long maximumAgeOfMobileDBInMilliseconds = 12 * 60 * 60 * 1000;
    public static OptionsHolder instance;
    /**
     * Field initializers run before the constructor body, so LordetorApplication must already
     * exist. This is null when PropertyHelper cannot read the resource.
     */
    public final Properties properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
    public final SharedPreferences prefs;

    public final ArrayList<IOnlineObserver> onlineObservers = new ArrayList<IOnlineObserver>();

    public OptionsHolder() {
        prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
    }

    public int lastDistancePerVibrationReported;
    public int lastDistancePerNotificationReported;

    /* last distance reported with voice, identified by soundId */
    public final Map<Integer,Integer> soundStatus = new HashMap<Integer, Integer>();

    public boolean reportButtonAvailable=false;

    /**
     * Synchronized so two threads racing on the first call cannot create two instances.
     */
    public synchronized static OptionsHolder getInstance() {
        if (instance == null) {
            instance = new OptionsHolder();
        }
        return instance;
    }

    public int getNoWarningGraphic() {
        return prefs.getInt("noWarningGraphic", 0);
    }

    public boolean isBluetoothHFPEnabled() {
        // True only when PropertyFlags reports "BLUETOOTH_HFP" as set in the loaded properties.
        if (PropertyFlags.isFlagSet(properties, "BLUETOOTH_HFP")) {
            return true;
        }
        return false;
    }

    public boolean isSupportsNoWarningGraphicSelection() {
        if (PropertyFlags.isFlagSet(properties, "SUPPORT_SELECTION_OF_NO_WARNING_GRAPHIC")) {
            return true;
        }
        return false;
    }

    public boolean isVoiceSounds() {
        return prefs.getBoolean("voiceSounds", false);
    }

    public boolean isWarningSoundDuringChall() {
        return prefs.getBoolean("warningSoundDuringCall", false);
    }

    public void setOnline(boolean value) {
        // Notifies each registered observer in list order; with no observers the call has no
        // effect.
        for (IOnlineObserver o  : onlineObservers) {
            if (value) {
                o.appIsOnline();
            } else {
                o.appIsOffline();
            }
        }
    }

    public boolean isOnline() {
        // Defaults to true when the preference has never been written.
        return prefs.getBoolean("online",true);
    }

    public int getSpeedDisplay() {
        return prefs.getInt("speedDisplay", 0);
    }

    /**
     * set the status for soundId to the given distance;
     * an existing entry is only replaced by 0 if it is smaller than 0
     */
    public void setLastDistancePerSoundReported(int soundId, int distance) {
        // Example: with 500 stored, a new 0 is ignored and 500 stays. With -1 stored, 0 replaces
        // it. A new 300 replaces any stored value.
        Integer hit = soundStatus.get(soundId);
        if (hit != null) {
            // we have a value for this soundId
            if (distance==0) {
                if (distance>hit){
                    soundStatus.put(soundId,distance);
                }
            } else {
                soundStatus.put(soundId, distance);
            }
        } else {
            soundStatus.put(soundId, distance);
        }
    }

    public int getLastDistancePerSoundReported(int soundId) {
        // An unknown soundId yields 0, which cannot be told apart from a stored 0.
        Integer hit = soundStatus.get(soundId);
        if (hit != null) {
            return hit;
        }
        return 0;
    }

    /**
     * Whether the display is activated on a warning.
     */
    public boolean isActivateDisplayOnWarning() {
        return prefs.getBoolean("activateDisplayOnWarnPrefs", false);
    }

    public interface IOnlineObserver {
        void appIsOnline();
        void appIsOffline();
    }

    public void setReportButtonAvailable(boolean reportButtonAvailable) {
        // The flag is stored before the observers are told, so an observer reading
        // reportButtonAvailable during the callback sees the new value.
        this.reportButtonAvailable = reportButtonAvailable;
        if (reportButtonAvailable) {
            for (ContributeButtonDispatcher.IContributeableObserverActivity activity : ContributeButtonDispatcher.getInstance().observers) {
                activity.enableContributeButton();
            }
        } else {
            for (ContributeButtonDispatcher.IContributeableObserverActivity activity : ContributeButtonDispatcher.getInstance().observers) {
                activity.disableContributeButton();
            }
        }
    }
}
