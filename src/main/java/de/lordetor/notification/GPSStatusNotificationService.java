/*
 * Keeps one status notification up to date with GPS fix quality, network reachability and online
 * or offline mode. onCreate prepares a shared NotificationCompat.Builder, the notification manager
 * and three PendingIntents into MainScreen, and onBind hands out a single binder. Callers invoke
 * the binder's updateNotification. It reads the current state from GPSStatusHolder,
 * InternetReachability and OptionsHolder, and skips the rebuild when nothing has changed.
 * Otherwise it builds RemoteViews, picks the icon and text for the case, and posts under
 * NOTIFICATION_ID. The first post also moves the service into the foreground, guarded by
 * isInForeground.
 */
package de.lordetor.notification;

import android.app.Notification;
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
import de.lordetor.common.GPSStatusHolder;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.OptionsHolder;
import de.lordetor.location.LordetorGPSListener;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The saved fields start as null, false and false. An unforced first update that sees no GPS
 * status, no network and offline mode therefore matches them and returns without posting anything.
 * GPS_MINUS shares the GPS_PLUS icon, so only the content text tells those two states apart.
 */
public class GPSStatusNotificationService extends Service {

    // icon for GPS_PLUS
    public static final int GPS_PLUS_SMALL_ICON = R.drawable.notif_normal;

    // icon for GPS_MINUS
    public static final int GPS_MINUS_SMALL_ICON = GPS_PLUS_SMALL_ICON;

    // icon for GPS_MINUS_MINUS
    public static final int GPS_MINUS_MINUS_SMALL_ICON = R.drawable.notif_no_gps;

    // icon if in offline mode
    public static final int OFFLINEMODE_SMALL_ICON = R.drawable.notif_offline;

    // notification id
    public static final int NOTIFICATION_ID = 892943795;

    // binder that is returned to all clients connecting to this service
    public IBinder mGPSNotificationServiceBinder;

    // builder for the notification
    public NotificationCompat.Builder builder;

    // notification manager
    public NotificationManagerCompat notificationManagerCompat;

    // saved GPS status
    public LordetorGPSListener.MyGpsStatus savedGpsStatus;

    // saved internet status
    public boolean savedInternetAvailability;

    // saved modus (online or offline)
    public boolean savedIsOnline;

    // whether the service has already been started in foreground mode
    public AtomicBoolean isInForeground;

    // report intent
    public PendingIntent reportIntent;

    // pending intent
    public PendingIntent startTerminateIntent;

    // prefs
    public SharedPreferences prefs;

    /**
     * Every client gets the same binder, built in onCreate. The Service lifecycle runs onCreate
     * before onBind, so the field is already set here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mGPSNotificationServiceBinder;
    }

    @Override
    public void onCreate() {
        mGPSNotificationServiceBinder = new GPSNotificationServiceBinder();
        isInForeground = new AtomicBoolean(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
        PendingIntent pendingIntent;
        // One Intent is changed and wrapped three times. Each getActivity call captures the extras
        // present at that moment, giving a plain open intent, a report intent
        // (gpsNotificationReport true) and a terminate intent (de.lordetor.KILL_APP true).
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP brings an
        // existing MainScreen forward instead of stacking another.
        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("gpsNotificationReport", false);
        intent.putExtra("de.lordetor.KILL_APP", false);
        // FLAG_CANCEL_CURRENT cancels a previously created matching PendingIntent and creates a
        // new one carrying the extras set just above.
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

        // Draws a 1 by 1 black bitmap for the wearable background. Here it is only attached to the
        // builder and not kept in a field.
        Bitmap backgroundBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(backgroundBitmap);
        Paint mPainterBackground = new Paint();
        mPainterBackground.setColor(getColor(R.color.black));
        mCanvas.drawRect(0, 0, 1, 1, mPainterBackground);

        Context applicationContext = getApplicationContext();
        notificationManagerCompat = NotificationManagerCompat.from(applicationContext);
        // The builder is created once and reused by every update, so values such as content text
        // and small icon persist between posts unless overwritten. Each case in updateNotification
        // therefore sets its own.
        builder = new NotificationCompat.Builder(getApplicationContext(), "LordetorChannelGps");
        builder.setTicker(getApplicationContext().getString(R.string.app_name));

        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        wearableExtender.setBackground(backgroundBitmap);
        builder.extend(wearableExtender);
        builder.setContentTitle(getApplicationContext().getString(R.string.app_name));
        builder.setContentIntent(pendingIntent);
        // Not ongoing and auto-cancel, so the user can dismiss it. The next update that gets past
        // the change check posts it again.
        builder.setOngoing(false);
        builder.setShowWhen(false);
        builder.setAutoCancel(true);
        builder.setLocalOnly(false);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Binder for the clients of this service.
     */
    public class GPSNotificationServiceBinder extends Binder {

        /**
         * update the notification
         *
         * @param forceUpdate if true the notification is rebuilt even if nothing has changed
         */
        public synchronized void updateNotification(boolean forceUpdate) {
            // These three inputs decide the notification's look. The method is synchronized on the
            // binder, which serialises callers that all share the one builder.
            LordetorGPSListener.MyGpsStatus myGpsStatus = GPSStatusHolder.getInstance().lastGPSStatus;
            boolean isInternetAvailable = InternetReachability.getInstance().isNetworkAvailable();
            boolean isOnline = OptionsHolder.getInstance().isOnline();

            // the GPS status, the internet availability and the modus have not changed
            if (!forceUpdate) {
                // Unforced calls compare against the saved snapshot and then record the new one. A
                // forced call skips both steps, so the next unforced call still compares with the
                // last unforced snapshot.
                if ((myGpsStatus == savedGpsStatus) && (isInternetAvailable == savedInternetAvailability)
                        && (isOnline == savedIsOnline)) {
                    return;
                }
                savedGpsStatus = myGpsStatus;
                savedInternetAvailability = isInternetAvailable;
                savedIsOnline = isOnline;
            }
            // A fresh RemoteViews is built on every post. The report and close areas get the
            // intents from onCreate, and the finish label is upper-cased using the default locale.
            RemoteViews contentView = new RemoteViews(GPSStatusNotificationService.this.getPackageName(),
                    R.layout.notificationview);
            contentView.setOnClickPendingIntent(R.id.report_layout, reportIntent);
            contentView.setOnClickPendingIntent(R.id.close_layout, startTerminateIntent);

            contentView.setTextViewText(R.id.close_text, GPSStatusNotificationService.this.getString(R.string.finishText).toUpperCase());
            contentView.setTextViewText(R.id.report_text, GPSStatusNotificationService.this.getString(R.string.REPORT));

            long when = System.currentTimeMillis();
            builder.setWhen(when);

            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            builder.setContent(contentView);

            // The closeAppNotification preference defaults to true, so the close button shows
            // unless the user turned it off.
            if (prefs.getBoolean("closeAppNotification", true)) {
                contentView.setViewVisibility(R.id.close_layout, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.close_layout, View.GONE);
            }

            Notification notification;
            // Case choice, for example: network up, online mode and GPS_MINUS shows the normal
            // icon with positionInaccurate. No network shows the offline icon with
            // noInternetConnection, whatever the mode. Network up but offline mode shows
            // offlineModeActiv.
            if (isInternetAvailable && isOnline) {

                if (myGpsStatus == LordetorGPSListener.MyGpsStatus.GPS_PLUS) {
                    contentView.setImageViewResource(R.id.report_icon, R.drawable.panel_small_plus_black);
                    contentView.setImageViewResource(R.id.lordetor_icon, GPS_PLUS_SMALL_ICON);
                    // With a good fix the text line is hidden and the builder's content text
                    // cleared, leaving only the icon and the buttons.
                    contentView.setViewVisibility(R.id.content_text, View.GONE);
                    builder.setSmallIcon(GPS_PLUS_SMALL_ICON);
                    builder.setContentText("");
                    notification = builder.build();
                } else if (myGpsStatus == LordetorGPSListener.MyGpsStatus.GPS_MINUS_MINUS) {
                    contentView.setImageViewResource(R.id.report_icon, R.drawable.panel_small_plus_black);
                    contentView.setImageViewResource(R.id.lordetor_icon, GPS_MINUS_MINUS_SMALL_ICON);
                    contentView.setViewVisibility(R.id.content_text, View.VISIBLE);
                    contentView.setTextViewText(R.id.content_text, getApplicationContext().getString(R.string.noGPSavailable));
                    builder.setSmallIcon(GPS_MINUS_MINUS_SMALL_ICON);
                    builder.setContentText(getApplicationContext().getString(R.string.noGPSavailable));
                    notification = builder.build();
                } else if (myGpsStatus == LordetorGPSListener.MyGpsStatus.GPS_MINUS) {
                    contentView.setImageViewResource(R.id.report_icon, R.drawable.panel_small_plus_black);
                    contentView.setImageViewResource(R.id.lordetor_icon, GPS_MINUS_SMALL_ICON);
                    contentView.setViewVisibility(R.id.content_text, View.VISIBLE);
                    contentView.setTextViewText(R.id.content_text, getApplicationContext().getString(R.string.positionInaccurate));
                    builder.setSmallIcon(GPS_MINUS_SMALL_ICON);
                    builder.setContentText(getApplicationContext().getString(R.string.positionInaccurate));
                    notification = builder.build();
                } else {
                    // Any other status, including null, posts nothing. On an unforced call the new
                    // snapshot is already saved, so the same state is not retried until something
                    // changes or the call is forced.
                    return;
                }
            } else {
                contentView.setImageViewResource(R.id.report_icon, R.drawable.panel_small_plus_black);
                contentView.setImageViewResource(R.id.lordetor_icon, OFFLINEMODE_SMALL_ICON);

                // The network check wins over the mode: with no network the text is
                // noInternetConnection even in online mode.
                if (!isInternetAvailable) {
                    contentView.setTextViewText(R.id.content_text, getApplicationContext().getString(R.string.noInternetConnection));
                    builder.setContentText(getApplicationContext().getString(R.string.noInternetConnection));
                } else {
                    contentView.setTextViewText(R.id.content_text, getApplicationContext().getString(R.string.offlineModeActiv));
                    builder.setContentText(getApplicationContext().getString(R.string.offlineModeActiv));
                }
                builder.setSmallIcon(OFFLINEMODE_SMALL_ICON);
                notification = builder.build();
            }
            // This assigns rather than adds, so FLAG_ONLY_ALERT_ONCE is the only flag left of
            // those the builder produced. Re-posting under the same id then updates the
            // notification without alerting again.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

            // compareAndSet lets only the first post promote the service with startForeground;
            // later posts only call notify. A clone goes to startForeground and the original to
            // notify.
            if (isInForeground.compareAndSet(false, true)) {
                Notification notificationClone = notification.clone();
                startForeground(NOTIFICATION_ID, notificationClone);
            }

            // If the manager throws, the id is cancelled and the exception is not passed on to the
            // caller.
            try {
                notificationManagerCompat.notify(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                // showing the notification failed, remove it
                notificationManagerCompat.cancel(NOTIFICATION_ID);
            }
        }
    }
}
