/*
 * Closes the app on request, but only for intents whose "extraForTerminateBroadcast" extra equals
 * the random UUID held by BackgroundInfoHolder. For a matching intent, it first posts an "app
 * closed" notification whose tap starts SplashScreen in a fresh task, and then calls terminateApp
 * on the application. Any intent without the matching value returns without side effects.
 */
package de.lordetor.application;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cloud.pace.sdk.utils.Environment;

import de.lordetor.activity.SplashScreen;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.Objects;

public class TerminateReceiver extends BroadcastReceiver {

    public final LordetorApplication lordetorApplication;

    public TerminateReceiver(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Objects.requireNonNull(BackgroundInfoHolder.getInstance());
        String uuidOfReceivedIntent = intent.getStringExtra("extraForTerminateBroadcast");

        // A missing value or any string other than the stored UUID ends handling here, so neither
        // the notification nor termination happens.
        if (uuidOfReceivedIntent == null || !uuidOfReceivedIntent.equals(BackgroundInfoHolder.getInstance().randomTerminateBroadCastUUID)) {
            return;
        }

        // Notify the user that the app was closed, then terminate it
        LordetorApplication application = lordetorApplication;
        Environment environment = LordetorApplication.PACE_APP_KIT_ENVIRONMENT;
        Objects.requireNonNull(application);
        // The notification is posted on the "LordetorChannelGps" channel, which must already exist
        // for it to appear on newer Android versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.lordetorApplication, "LordetorChannelGps");

        mBuilder.setSmallIcon(R.drawable.notif_normal);

        mBuilder.setContentTitle(application.getString(R.string.app_name));
        mBuilder.setContentText(application.getString(R.string.appClosed));

        Intent resultIntent = new Intent(lordetorApplication, SplashScreen.class);
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a new task and removes any
        // activities left in the old one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before this one is
        // created.
        mBuilder.setContentIntent(PendingIntent.getActivity(application, Common.generateViewId(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        // Sets an ID for the notification
        int alarmId = 529473629;

        Context context1 = application.getApplicationContext();

        // Gets an instance of the NotificationManager service
        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context1);
        mNotifyMgr.notify(alarmId, mBuilder.build());

        // Termination comes last, so the notification has already been handed to the system when
        // the app shuts down.
        lordetorApplication.terminateApp();
    }
}
