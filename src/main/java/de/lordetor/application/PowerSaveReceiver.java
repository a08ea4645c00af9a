/*
 * Broadcast receiver that asks the application to re-check power-save mode for every intent it
 * receives, without inspecting the intent, so the broadcasts that trigger it depend entirely on
 * how it is registered.
 */
package de.lordetor.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerSaveReceiver extends BroadcastReceiver {

    public final LordetorApplication lordetorApplication;

    public PowerSaveReceiver(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.lordetorApplication.checkPowerSaveMode();
    }
}
