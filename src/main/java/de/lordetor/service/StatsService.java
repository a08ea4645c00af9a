/*
 * Runs a recurring stats retrieval on a Timer for as long as the service lives. Each tick calls
 * StatsRequest.retrieveStats only when the app is set online and a network is available. onDestroy
 * stops the timer and the task.
 */
package de.lordetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.lordetor.common.InternetReachability;
import de.lordetor.common.OptionsHolder;
import de.lordetor.requests.StatsRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatsService extends Service {

	public Timer timer = null;
	public StatsTask statsTask = null;
	public IBinder serviceBinder;

	@Override
	public void onCreate() {
		serviceBinder = new ServiceBinder();

		timer = new Timer();
		statsTask = new StatsTask();
		// The first run is after 2000 ms, then one every 15000 ms.
		timer.schedule(statsTask, 2000, 15 * 1000);
	}

	@Override
	public void onDestroy() {

		if (timer != null) {
			// Stops later runs; a run already in progress is allowed to finish.
			timer.cancel();
			timer = null;
		}

		if (statsTask != null) {
			statsTask.cancel();
			statsTask = null;
		}
	}

	public class StatsTask extends TimerTask {
		public final AtomicBoolean running = new AtomicBoolean(false);

		@Override
		public void run() {

			if (OptionsHolder.getInstance().isOnline()
					&& InternetReachability.getInstance().isNetworkAvailable()) {
				// Skips this tick if an earlier retrieveStats call has not yet cleared the flag.
				if (running.compareAndSet(false, true)) {
					StatsRequest.retrieveStats(2);
					running.set(false);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	public class ServiceBinder extends Binder {
	}

}
