/*
 * Shows a warning text as a notification, using the builder, notification manager and prefs owned
 * by WarningNotificationService. It reaches them through the static binder in LordetorApplication.
 * updateNotification picks one of two routes. If the smartwatch preference is on, it posts a
 * notification that may be bridged to wearables. Otherwise, if extended notification-bar warnings
 * are on, it posts a local-only one. With neither preference on, or with no binder yet, nothing
 * happens. removeNotification cancels the same id.
 */
package de.lordetor.notification;

import android.app.Notification;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import de.lordetor.activity.preference.SharedPreferenceReader;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.OptionsHolder;
import de.lordetor.plus.R;

public class WarningNotificationHelper {

	public static WarningNotificationHelper instance;

	/**
	 * get instance of warning notification helper
	 *
	 * @return warning notification helper instance
	 */
	public static synchronized WarningNotificationHelper getInstance() {
		// Lazily created inside the synchronized getter, so concurrent first calls share one
		// instance.
		if (instance == null) {
			instance = new WarningNotificationHelper();
		}
		return instance;
	}

	/**
	 * removes the notification
	 */
	public void removeNotification() {
		// A null binder means the service is not bound yet, and no warning notification has been
		// posted through it.
		WarningNotificationService.WarningNotificationServiceBinder mWarningNotificationServiceBinder = LordetorApplication.mWarningNotificationServiceBinder;

		if (mWarningNotificationServiceBinder != null) {
			mWarningNotificationServiceBinder.service.notificationManagerCompat.cancel(WarningNotificationService.WARNING_NOTIFICATION_ID);
		}
	}

	/**
	 * shows the warning message in the notification if showing warnings on the smartwatch or in the notification bar is enabled
	 *
	 * @param withWarningMessage the message that is displayed
	 */
	public void updateNotification(String withWarningMessage) {

		// showing alerts on smartwatch is enabled
		if (SharedPreferenceReader.getInstance().prefs.getBoolean("showWarningsOnSmartwatchPreference", false)) {
			// The smartwatch preference is checked first and wins. With both preferences on, this
			// route runs and the extended preference only decides the ticker.
			WarningNotificationService.WarningNotificationServiceBinder mWarningNotificationServiceBinder = LordetorApplication.mWarningNotificationServiceBinder;
			if (mWarningNotificationServiceBinder != null) {
				RemoteViews contentView = mWarningNotificationServiceBinder.createRemoteViews();

				if (mWarningNotificationServiceBinder.service.prefs.getBoolean("closeAppNotification", true)) {
					contentView.setViewVisibility(R.id.close_layout, View.VISIBLE);
				} else {
					contentView.setViewVisibility(R.id.close_layout, View.GONE);
				}
				// The report area is hidden, so only the message and, optionally, the close button
				// are shown.
				contentView.setViewVisibility(R.id.report_layout, View.GONE);
				contentView.setTextViewText(R.id.content_text, withWarningMessage);

				// This is the service's single builder, so settings from earlier calls carry over
				// unless reset here. That is why local-only, ticker and content text are set on
				// both routes.
				NotificationCompat.Builder builder = mWarningNotificationServiceBinder.service.builder;
				builder.setSmallIcon(GPSStatusNotificationService.GPS_PLUS_SMALL_ICON);
				NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
				wearableExtender.setBackground(mWarningNotificationServiceBinder.service.backgroundBitmap);
				builder.extend(wearableExtender);

				builder.setLocalOnly(false);
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				builder.setContentText(withWarningMessage);

				long when = System.currentTimeMillis();
				builder.setWhen(when);

				builder.setContent(contentView);
				// The ticker carries the message only when extended notification-bar warnings are
				// also on. Null clears any ticker left by an earlier call or the app-name default.
				if (OptionsHolder.getInstance().prefs.getBoolean("extendedWarningsInNotificationBar", false)) {
					builder.setTicker(withWarningMessage);
				} else {
					builder.setTicker(null);
				}
				Notification notification = builder.build();

				mWarningNotificationServiceBinder.service.notificationManagerCompat.notify(WarningNotificationService.WARNING_NOTIFICATION_ID, notification);
			}
		}
		// showing alerts in notification bar is enabled
		else if (OptionsHolder.getInstance().prefs.getBoolean("extendedWarningsInNotificationBar", false)) {
			WarningNotificationService.WarningNotificationServiceBinder mWarningNotificationServiceBinder = LordetorApplication.mWarningNotificationServiceBinder;
			if (mWarningNotificationServiceBinder != null) {
				RemoteViews contentView = mWarningNotificationServiceBinder.createRemoteViews();

				if (mWarningNotificationServiceBinder.service.prefs.getBoolean("closeAppNotification", true)) {
					contentView.setViewVisibility(R.id.close_layout, View.VISIBLE);
				} else {
					contentView.setViewVisibility(R.id.close_layout, View.GONE);
				}
				contentView.setViewVisibility(R.id.report_layout, View.GONE);
				contentView.setTextViewText(R.id.content_text, withWarningMessage);

				NotificationCompat.Builder builder = mWarningNotificationServiceBinder.service.builder;
				builder.setSmallIcon(GPSStatusNotificationService.GPS_PLUS_SMALL_ICON);

				// Local-only keeps this notification off bridged devices such as a watch. A
				// wearable extender added by an earlier smartwatch-route call stays on the shared
				// builder.
				builder.setLocalOnly(true);
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				builder.setTicker(withWarningMessage);
				builder.setContentText(withWarningMessage);

				long when = System.currentTimeMillis();
				builder.setWhen(when);
				builder.setContent(contentView);

				Notification notification = builder.build();

				mWarningNotificationServiceBinder.service.notificationManagerCompat.notify(WarningNotificationService.WARNING_NOTIFICATION_ID, notification);
			}
		}

	}
}
