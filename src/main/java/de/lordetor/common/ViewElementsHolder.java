/*
 * Holds shared view state in one lazily created instance: the panel drawables, contribution flags
 * and two counters.
 */
package de.lordetor.common;

import android.graphics.drawable.Drawable;

public class ViewElementsHolder {

    public static ViewElementsHolder instance;
    public int lordetorStarsVisibility = 1;
    public Drawable lordetorImageDrawable;
    /**
     * Image Draw, to confirm Speedcamera from Panel
     */
    public Drawable lordetorImageConfirmDrawable;

    public Drawable lordetorStarsDrawable;
    public volatile int speedCountSuccess;

    public boolean doContributeFromPanel;

    public boolean afterContributeFromPanelMoveTaskToBack;

    public int numberOfTotalBadges = 0;


    public synchronized static ViewElementsHolder getInstance() {
        if (instance == null) {
            instance = new ViewElementsHolder();
        }
        return instance;
    }

    public void decreaseTotalNumberOfBadgesByOne() {
        // No lower bound is applied: from 0 the count becomes -1.
        numberOfTotalBadges = numberOfTotalBadges - 1;
    }

    public void incSpeedCountSuccessByOne() {
        // Read and write are separate steps; volatile only makes each written value visible to
        // other threads.
        this.speedCountSuccess = speedCountSuccess + 1;
    }

    public void decSpeedCountSuccessByOne() {
        this.speedCountSuccess = speedCountSuccess - 1;
    }
}
