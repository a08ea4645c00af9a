/*
 * Passes confirm and cancel clicks, with the clicked view, to every registered
 * IConfirmActionObserver. getInstance creates one shared dispatcher on its first call, and
 * observers register by adding themselves to the public list.
 */
package de.lordetor.activity;

import android.view.View;

import java.util.ArrayList;

public class ConfirmDispatcher {

    public final ArrayList<IConfirmActionObserver> observers = new ArrayList<>();

    public static ConfirmDispatcher instance;

    public static ConfirmDispatcher getInstance() {
        if (instance == null) {
            instance = new ConfirmDispatcher();
        }
        return instance;
    }

    public void onClickConfirmPositive(View v) {
        for (IConfirmActionObserver o : this.observers) {
            o.confirmPositive(v);
        }
    }

    public void onClickConfirmNegative(View v) {
        for (IConfirmActionObserver o : this.observers) {
            o.confirmNegative(v);
        }
    }
}
