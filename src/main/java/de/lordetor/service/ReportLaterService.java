/*
 * Bound service that holds the state ReportLaterThread reads and writes: a busy flag and a handler
 * and runnable pair it posts to when done. getService on the binder gives the thread this
 * instance.
 */
package de.lordetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class ReportLaterService extends Service {

	/**
	 * Will be <code>true</code> while the service is busy sending the
	 * stored reports.
	 */
	public volatile boolean mIsBusy;

	/**
	 * Must be set before a ReportLaterThread runs, because the thread posts to it on every path.
	 */
	public Handler mCallbackHandler;
	public Runnable mRunnable;

	public IBinder mReportLaterServiceBinder;

	@Override
	public void onCreate() {
		mReportLaterServiceBinder = new ReportLaterServiceBinder();
	}

	@Override
	public void onDestroy() {

	}

	public class ReportLaterServiceBinder extends Binder {
		public ReportLaterService getService() {
			return ReportLaterService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mReportLaterServiceBinder;
	}

}
