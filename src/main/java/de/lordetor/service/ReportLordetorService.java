package de.lordetor.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import de.lordetor.database.MiscDB;

/**
 * Bound service that holds the busy flags and the main-thread callback shared by
 * ReportLordetorThread and ConfirmLordetorThread. mCallbackHandler and mRunnable must be set before
 * a thread posts to them.
 */
public class ReportLordetorService extends Service {

	public volatile boolean reportBusy;
	public volatile boolean confirmBusy;

	public Handler mCallbackHandler;
	public Runnable mRunnable;

	public IBinder mReportLordetorServiceBinder;

	@Override
	public void onCreate() {
		mReportLordetorServiceBinder = new ReportLordetorServiceBinder();
	}

	@Override
	public void onDestroy() {

	}

	public class ReportLordetorServiceBinder extends Binder {
		public ReportLordetorService getService() {
			return ReportLordetorService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mReportLordetorServiceBinder;
	}

	/**
	 * Queues a URI in table blitzerreport so it can be sent later. Each call opens and closes its
	 * own database connection.
	 */
	public final void insertURIIntoDB(String uri2report) {
		ContentValues cv = new ContentValues();
		cv.put("uri", uri2report);

		MiscDB misc = new MiscDB(this.getApplication());

		SQLiteDatabase db = misc.getWritableDatabase();
		db.insert("blitzerreport", null, cv);

		db.close();
		misc.close();
	}

}
