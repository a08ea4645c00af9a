/*
 * Resends every URI queued in the blitzerreport table, one GET per row, and deletes a row only
 * when its request returns 200. Rows that fail stay for a later run. The work runs only when
 * online and the network is available, but the service callback is posted in every case, with
 * mIsBusy raised around the whole run.
 */
package de.lordetor.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.R$dimen;

import de.lordetor.common.InternetReachability;
import de.lordetor.common.OptionsHolder;
import de.lordetor.database.MiscDB;
import de.lordetor.logging.L;
import de.lordetor.service.ReportLaterService.ReportLaterServiceBinder;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReportLaterThread extends Thread {
	private final ReportLaterServiceBinder binder;

	public ReportLaterThread(ReportLaterServiceBinder binder) {
		super();
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.getService().mIsBusy = true;

		ReportLaterService rls = binder.getService();

		if (OptionsHolder.getInstance().isOnline()
				&& InternetReachability.getInstance().isNetworkAvailable()) {

			HttpClient httpclient = null;
			try {
				// The read cursor stays open while sent rows are deleted through a separately
				// opened writable database.
				MiscDB misc = new MiscDB(rls);
				SQLiteDatabase rddb = misc.getReadableDatabase();
				Cursor cur = rddb.rawQuery(
						"SELECT _id, uri FROM blitzerreport", new String[0]);
				try {
				while (cur.moveToNext()) {
					// A new client per row, shut down at the end of the iteration; the outer
					// finally shuts down the last one again, or the one left open when an
					// exception ended the loop.
					httpclient = new DefaultHttpClient();
					String uri = cur.getString(1);
					HttpGet req = new HttpGet(uri);
					// An exception on any row ends the loop, so that row and every later one stay
					// queued.
					HttpResponse resp = httpclient.execute(req);
					if (resp.getStatusLine().getStatusCode() != 200) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						resp.getEntity().writeTo(baos);
						L.e(baos.toString());
						R$dimen.logHttpRequest(uri, false);
					} else {
						R$dimen.logHttpRequest(uri, true);
						SQLiteDatabase db = misc.getWritableDatabase();
						// Deletes by the current row's _id so only the URI just sent leaves the
						// queue.
						int affected = db.delete(
								"blitzerreport",
								"_id=?",
								new String[] { Integer.valueOf(cur.getInt(0))
										.toString() });

						db.close();
						if (affected > 0) {
							cur.getInt(0);
						}
					}
					httpclient.getConnectionManager().shutdown();
				}
				} finally {
					cur.close();
					misc.close();
				}
			} catch (Exception e) {
				L.e("Exception in reporting later: " + e.getMessage());
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
		// Posted even when offline or after an exception, so the caller is told the run ended
		// either way.
		rls.mCallbackHandler.post(rls.mRunnable);
		binder.getService().mIsBusy = false;
	}

}
