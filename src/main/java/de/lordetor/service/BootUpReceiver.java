/*
 * Starts AutostartService through the application context whenever any broadcast arrives, but only
 * when the application ID contains "plus" or "beta". This build's ID "de.lordetor.plus" matches,
 * so the service is started.
 */
package de.lordetor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.lordetor.BuildConfig;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BuildConfig.APPLICATION_ID.contains("plus") || BuildConfig.APPLICATION_ID.contains("beta")) {
            Intent service = new Intent(context.getApplicationContext(), AutostartService.class);
            context.getApplicationContext().startService(service);
        }
    }

}
