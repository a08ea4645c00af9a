/*
 * Holds user-count statistics, the selected display mode and the list of activities that receive
 * count updates.
 */
package de.lordetor.common;

import de.lordetor.application.LordetorApplication;

import java.util.ArrayList;
import java.util.Properties;

public class StatsHolder {

    /**
     * Created eagerly when the class loads, so getInstance creates a new one only if this public
     * field was set to null.
     */
    public static StatsHolder instance = new StatsHolder();

    /**
     * These counts are static, so they are shared across all instances, including any made through
     * the public constructor.
     */
    public static int totalNumberOfUsers = 0;
    public static int totalNumberOfAroundUsers = 0;
    public final Properties properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
    public Mode selectedMode = Mode.TOTALNUMBEROFUSERS;
    public final ArrayList<IStatsObserverActivity> observers = new ArrayList<IStatsObserverActivity>();


    public StatsHolder() {
    }

    public static StatsHolder getInstance() {
        if (instance == null) {
            instance = new StatsHolder();
        }
        return instance;
    }

    @Override
    public String toString() {
        return "StatsHolder{" +
                "baseUrl='" + null + '\'' +
                ", totalNumberOfUsers=" + totalNumberOfUsers +
                ", totalNumberOfAroundUsers=" + totalNumberOfAroundUsers +
                ", selectedMode=" + selectedMode +
                ", observers=" + observers +
                '}';
    }

    /**
     * Who requested stats information
     */
    public interface IStatsObserverActivity {

        void updateNumberOfTotalUsers(int num);

        void updateNumberOfAroundUsers(int num);
    }

    public enum Mode {
        TOTALNUMBEROFUSERS,
        TOTALNUMBEROFAROUNDUSERS
    }
}
