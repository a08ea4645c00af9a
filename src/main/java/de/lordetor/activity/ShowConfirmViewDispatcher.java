/*
 * Tells every registered activity to show or hide its confirm view, then records the resulting
 * mode in ConfirmStateHolder. The single instance is created when the class loads.
 */
package de.lordetor.activity;

import de.lordetor.common.ConfirmStateHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowConfirmViewDispatcher {

    public static ShowConfirmViewDispatcher instance = new ShowConfirmViewDispatcher();

    public List<IConfirmableObserverActivity> observers = new ArrayList<>();

    public void showConfirmView() {
        for (IConfirmableObserverActivity activity : this.observers) {
            activity.showConfirmView();
        }

        // Set after the callbacks, so observers still read the previous mode while they run.
        ConfirmStateHolder.instance.inConfirmMode = true;
    }

    public void hideConfirmView() {
        for (IConfirmableObserverActivity activity : this.observers) {
            activity.hideConfirmView();
        }

        ConfirmStateHolder.instance.inConfirmMode = false;
    }
}
