/*
 * Prepares everything a warning notification needs but posts none itself. onCreate builds the
 * prefs, three PendingIntents into MainScreen, a 1 by 1 black background bitmap, the notification
 * manager and a builder on channel LordetorChannelWarning. onBind hands out a binder holding this
 * service. Through it, WarningNotificationHelper reaches those public fields and calls
 * createRemoteViews before it fills in and posts the notification.
 */
package de.lordetor.notification;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import de.lordetor.activity.MainScreen;
import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

public class WarningNotificationService extends Service {
    // notification id
    public static final int WARNING_NOTIFICATION_ID = 892943796;
    // binder that is returned to all clients connecting to this service
    public IBinder mWarningNotificationServiceBinder;

    // builder for the notification
    public NotificationCompat.Builder builder;

    // helper notification manager
    public NotificationManagerCompat notificationManagerCompat;

    public PendingIntent reportIntent;

    // pending intent
    public PendingIntent startTerminateIntent;

    // prefs
    public SharedPreferences prefs;

    // background bitmap
    public Bitmap backgroundBitmap;

    @Override
    public IBinder onBind(Intent intent) {
        return mWarningNotificationServiceBinder;
    }

    @Override
    public void onCreate() {
        // The binder keeps an explicit reference to this service for the helper and reads the
        // click intents through its outer instance.
        mWarningNotificationServiceBinder = new WarningNotificationServiceBinder(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
        PendingIntent pendingIntent;
        // One Intent is changed between three getActivity calls, each capturing the extras of that
        // moment. This gives a plain open intent, a report intent, and a terminate intent flagged
        // by de.lordetor.KILL_APP.
        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("gpsNotificationReport", false);
        intent.putExtra("de.lordetor.KILL_APP", false);
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), Common.generateViewId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        intent.putExtra("gpsNotificationReport", true);
        intent.putExtra("de.lordetor.KILL_APP", false);
        reportIntent = PendingIntent.getActivity(getApplicationContext(), Common.generateViewId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        intent.putExtra("gpsNotificationReport", false);
        intent.putExtra("de.lordetor.KILL_APP", true);

        startTerminateIntent = PendingIntent.getActivity(getApplicationContext(), Common.generateViewId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap backgroundBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(backgroundBitmap);
        Paint mPainterBackground = new Paint();
        mPainterBackground.setColor(getColor(R.color.black));
        mCanvas.drawRect(0, 0, 1, 1, mPainterBackground);
        // The local variable shadows the field, so the explicit this stores the bitmap for the
        // helper's wearable extender.
        this.backgroundBitmap = backgroundBitmap;

        Context applicationContext = getApplicationContext();
        notificationManagerCompat = NotificationManagerCompat.from(applicationContext);

        // The builder is kept in a field and reused for every warning, so anything the helper sets
        // on it persists into later posts.
        builder = new NotificationCompat.Builder(getApplicationContext(), "LordetorChannelWarning");
        builder.setTicker(getApplicationContext().getString(R.string.app_name));
        builder.setContentTitle(getApplicationContext().getString(R.string.app_name));
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        // No timestamp is shown, even though the helper sets the time on each post.
        builder.setShowWhen(false);
        builder.setAutoCancel(true);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Binder for the clients of this service.
     */
    public class WarningNotificationServiceBinder extends Binder {

        /**
         * Gives the helper access to the service's builder, prefs, bitmap and notification
         * manager.
         */
        final WarningNotificationService service;

        WarningNotificationServiceBinder(WarningNotificationService service) {
            this.service = service;
        }

        /**
         * Builds a fresh view on each call, with both click intents, the normal icon, a visible
         * text line and the upper-cased finish label. Callers still set the message and the
         * visibility of the close and report areas.
         */
        public final RemoteViews createRemoteViews() {

            RemoteViews contentView = new RemoteViews(WarningNotificationService.this.getPackageName(),
                    R.layout.notificationview);
            contentView.setOnClickPendingIntent(R.id.report_layout, reportIntent);
            contentView.setOnClickPendingIntent(R.id.close_layout, startTerminateIntent);
            contentView.setImageViewResource(R.id.report_icon, R.drawable.panel_small_plus_black);
            contentView.setImageViewResource(R.id.lordetor_icon, GPSStatusNotificationService.GPS_PLUS_SMALL_ICON);
            contentView.setViewVisibility(R.id.content_text, View.VISIBLE);
            contentView.setTextViewText(R.id.close_text, getString(R.string.finishText).toUpperCase());
            contentView.setTextViewText(R.id.report_text, getString(R.string.REPORT));
            return contentView;
        }

    }
}
