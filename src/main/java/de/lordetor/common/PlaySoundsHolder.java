/*
 * Backs two separate shared instances with one class. getInstance builds classId 0 for sound
 * playback, with an observer list and the last 1000 m Lordetor. getOrientationInstance builds
 * classId 1, which holds the four selectable screen orientations and the feature properties. Both
 * instances read the default SharedPreferences. The playSounds field is separate from the
 * playSounds preference: setPlaySounds pushes the field, while isPlaySounds reads the preference.
 */
package de.lordetor.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.PropertyFlags;

import de.lordetor.activity.IPlaySoundsObserverActivy;
import de.lordetor.application.LordetorApplication;
import de.lordetor.location.Lordetor;
import de.lordetor.plus.R;

import java.util.ArrayList;
import java.util.Properties;

public class PlaySoundsHolder {

    public final ArrayList<IPlaySoundsObserverActivy> observers;
    public boolean playSounds;
    public static PlaySoundsHolder instance;
    public static PlaySoundsHolder orientationInstance;
    public final int classId;
    public final Properties properties;
    public final SharedPreferences prefs;
    public Lordetor lastPlayed1000mLordetor;
    public ArrayList<Orientation> orientations;


    public PlaySoundsHolder(int classId) {
        this.classId = classId;
        // Only classId 1 takes this branch; it is the only one that loads properties, which
        // isSupportsOrientationChange needs. Any other id builds the sound-playback variant.
        if (classId == 1) {
            this.playSounds = false;
            orientations = new ArrayList<Orientation>();
            // The codes "FREE" through "LANDSCAPERIGHT" match the values
            // getSelectedOrientationMode can return, with "FREE" as its fallback.
            orientations.add(new Orientation(1, LordetorApplication.getInstance().getString(R.string.screenOrientationFree), "FREE"));
            orientations.add(new Orientation(2, LordetorApplication.getInstance().getString(R.string.screenOrientationPortraitFixed), "PORTRAITONLY"));
            orientations.add(new Orientation(3, LordetorApplication.getInstance().getString(R.string.screenOrientationLandscapeLeft), "LANDSCAPELEFT"));
            orientations.add(new Orientation(4, LordetorApplication.getInstance().getString(R.string.screenOrientationLandscapeRight), "LANDSCAPERIGHT"));
            this.properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
            this.prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
            // The orientation variant has no observer list; only the classId 0 branch creates one.
            this.observers = null;
            return;
        }
        this.playSounds = true;
        observers = new ArrayList<IPlaySoundsObserverActivy>();
        lastPlayed1000mLordetor = null;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
        this.properties = null;
    }

    public static PlaySoundsHolder getInstance() {
        if (instance == null) {
            instance = new PlaySoundsHolder(0);
        }
        return instance;
    }

    public static PlaySoundsHolder getOrientationInstance() {
        if (orientationInstance == null) {
            orientationInstance = new PlaySoundsHolder(1);
        }
        return orientationInstance;
    }

    public boolean isPlaySounds() {
        // Defaults to true, which matches the field's initial value in the playback branch.
        return prefs.getBoolean("playSounds", true);
    }

    public boolean isSupportsOrientationChange() {
        if (PropertyFlags.isFlagSet(properties, "SUPPORTS_LANDSCAPE")) {
            return true;
        }
        return false;
    }

    public String getSelectedOrientationMode() {
        return prefs.getString("orientationCode", "FREE");
    }

    public Lordetor getLastPlayedDangerLordetor() {
        return null;
    }

    public Lordetor getLastPlayed1000mLordetor() {
        return lastPlayed1000mLordetor;
    }

    @Override
    public String toString() {
        // Only classId 0 gets the detailed form; the orientation instance falls back to Object's
        // toString.
        switch (classId) {
            case 0 : {
                return "PlaySoundsHolder{" +
                        "playSounds=" + playSounds +
                        ", observers=" + observers +
                        ", lastPlayedDangerLordetor=" + getLastPlayedDangerLordetor() +
                        ", lastPlayed1000mLordetor=" + lastPlayed1000mLordetor +
                        '}';
            }
            default :
                return super.toString();
        }
    }

    public void setLastPlayed1000mLordetor(Lordetor lastPlayed1000mLordetor) {
        this.lastPlayed1000mLordetor = lastPlayed1000mLordetor;
    }

    /**
     * Sends the in-memory field, not the stored preference, to each observer.
     */
    public void setPlaySounds() {
        for (IPlaySoundsObserverActivy o : observers) {
            o.updatePlaySounds(playSounds);
        }
    }
}
