package de.lordetor.notification;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;

public class GPSNotificationHelper {

	public static GPSNotificationHelper instance;

	/**
	 * get instance
	 *
	 * @return instance
	 */
	public static synchronized GPSNotificationHelper getInstance() {
		// Lazy creation under the class lock, so concurrent first calls still share one helper.
		if (instance == null) {
			instance = new GPSNotificationHelper();
		}
		return instance;
	}

	/**
	 * update the notification
	 */
	public void updateNotification(boolean launchProviderResolutionActivity) {
		// only if neither unfall scout nor pace is started
		if (!BackgroundInfoHolder.getInstance().unfallScoutOrPaceStarted) {

			// update notification
			GPSStatusNotificationService.GPSNotificationServiceBinder mGPSNotificationServiceBinder = LordetorApplication.mGPSNotificationServiceBinder;
			// The binder is set only once the service is bound; until then the update is silently
			// skipped.
			if (mGPSNotificationServiceBinder != null) {
				// The flag is passed on as forceUpdate, so true rebuilds the notification even
				// when no status changed.
				mGPSNotificationServiceBinder.updateNotification(launchProviderResolutionActivity);
			}
		}
	}

}
