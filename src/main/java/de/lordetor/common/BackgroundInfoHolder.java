/*
 * Keeps shared panel and background-mode state for the process in one lazily created instance:
 * flags that callers set directly, an activity counter, user settings read from the default
 * SharedPreferences on every call, and feature switches read once from the app properties.
 * setHigherPriorityForBackgroundModus tells each registered IBackgroundInfoHolderObserver to
 * create or remove its alarm broadcast according to the current setting.
 */
package de.lordetor.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.application.LordetorApplication;

import java.util.ArrayList;
import java.util.Properties;

public class BackgroundInfoHolder
{
    public static BackgroundInfoHolder instance;

    public final SharedPreferences prefs;

    public boolean panelStarted = false;
    public String randomTerminateBroadCastUUID;
    /**
     * Volatile so reads on other threads see the latest value; decrements go through
     * decActivityCounter, which holds the instance lock.
     */
    public volatile int activityCounter = 0;

    public boolean panelStartedDirectly = false;

    public final ArrayList<IBackgroundInfoHolderObserver> observers = new ArrayList<IBackgroundInfoHolderObserver>();

    public boolean unfallScoutOrPaceStarted = false;

    public final Properties properties;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * same object.
     */
    public static synchronized BackgroundInfoHolder getInstance()
    {
        if (instance == null)
        {
            instance = new BackgroundInfoHolder();
        }
        return instance;
    }

    /**
     * LordetorApplication.getInstance() must already be set up, because both the resources and the
     * preferences are read from it.
     */
    public BackgroundInfoHolder()
    {
        properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
        this.prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
    }

    public void decActivityCounter()
    {
        synchronized (this)
        {
            activityCounter--;

            // Clamps at zero, so an extra decrement is absorbed: a counter of 0 goes to -1 and is
            // reset to 0, while 2 simply becomes 1.
            if (activityCounter < 0)
            {
                activityCounter = 0;
            }
        }
    }

    public boolean isPanelDirectModus()
    {
        // Each settings getter reads the preference anew, so a changed setting applies on the next
        // call; an absent key yields false.
        return prefs.getBoolean("panelDirectModus", false);
    }

    public boolean isPanelForBackgroundModus()
    {
        return prefs.getBoolean("panelForBackgroundModus", false);
    }

    public boolean isShowPanelInCaseOfWarningOnly()
    {
        return prefs.getBoolean("panelOnlyForWarnings", false);
    }

    public boolean isSupportsBackgroundModus()
    {
        // Properties are loaded once in the constructor; a missing key gives null, which
        // parseBoolean turns into false, and only "true" in any letter case gives true.
        return Boolean.parseBoolean(properties.getProperty("SUPPORTS_BACKGROUND_MODE"));
    }

    public boolean isSupportsPanelModus()
    {
        return Boolean.parseBoolean(properties.getProperty("SUPPORTS_PANEL_MODE"));
    }

    public void setHigherPriorityForBackgroundModus()
    {
           boolean higherPriorityForBackgroundModus =  prefs.getBoolean("higherPriorityForBackgroundModus", false);
          // Every registered observer gets the same call, chosen by the stored setting, which
          // defaults to false and so to removal.
          if (higherPriorityForBackgroundModus)
          {
              for (IBackgroundInfoHolderObserver backgroundInfoHolderObserver : observers)
              {
                  backgroundInfoHolderObserver.createAlarmBroadcast();
              }
          }
         else
          {
              for (IBackgroundInfoHolderObserver backgroundInfoHolderObserver : observers)
              {
                 backgroundInfoHolderObserver.removeAlarmBroadcast();
              }
          }
    }



    @Override
    public String toString()
    {
        // Only the higher-priority setting, panelStarted, activityCounter, panelStartedDirectly,
        // the UUID and the observers come from live state; the other entries are fixed literals
        // and do not follow the getters above.
        final StringBuffer sb = new StringBuffer("BackgroundInfoHolder{");
        sb.append("supportsBackgroundModus=").append(false);
        sb.append(", higherPriorityForBackgroundModus=").append(prefs.getBoolean("higherPriorityForBackgroundModus", false));
        sb.append(", panelStarted=").append(panelStarted);
        sb.append(", supportsPanelModus=").append(false);
        sb.append(", panelForBackgroundModus=").append(false);
        sb.append(", showPanelInCaseOfWarningOnly=").append(false);
        sb.append(", panelDirectModus=").append(false);
        sb.append(", supportsAutomaticTermination=").append(false);
        sb.append(", activityCounter=").append(activityCounter);
        sb.append(", panelStartedDirectly=").append(panelStartedDirectly);
        sb.append(", finishActivitiesDeveloperOptionEnabled=").append(false);
        sb.append(", currentAutomaticTerminationTimeInHours=").append(12);
        sb.append(", randomTerminateBroadCastUUID='").append(randomTerminateBroadCastUUID).append('\'');
        sb.append(", observers=").append(observers);
        sb.append('}');
        return sb.toString();
    }

    public interface IBackgroundInfoHolderObserver
    {
        void createAlarmBroadcast();

        void removeAlarmBroadcast();
    }
}
