/*
 * Sends one confirmation URI by HTTP GET on a background thread. When the app is set offline, the
 * network is unavailable, the status is not 200 or the request throws, the URI is handed to the
 * bound service's insertURIIntoDB for later sending. Each outcome of the online branch is recorded
 * with L and R$dimen.logHttpRequest.
 */
package de.lordetor.service;

import androidx.recyclerview.R$dimen;

import de.lordetor.common.InternetReachability;
import de.lordetor.common.OptionsHolder;
import de.lordetor.logging.L;
import de.lordetor.service.ReportLordetorService.ReportLordetorServiceBinder;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Same flow as ReportLordetorThread, but for a confirmation URI. It sets confirmBusy and posts the
 * main-thread callback only when showToast is true.
 */
public class ConfirmLordetorThread extends Thread {
	private final ReportLordetorServiceBinder binder;
	private final String uri;
	private final boolean showToast;

	public ConfirmLordetorThread(ReportLordetorServiceBinder binder, String uri,
			boolean showToast) {
		this.binder = binder;
		this.uri = uri;
		this.showToast = showToast;
	}

	@Override
	public void run() {
		// The flag is raised before the online check, so it also covers the offline branch where
		// the URI is only stored.
		binder.getService().confirmBusy = true;

		ReportLordetorService rbs = binder.getService();
		String uri2report = uri;
		if (OptionsHolder.getInstance().isOnline()
				&& InternetReachability.getInstance().isNetworkAvailable()) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet req = new HttpGet(uri);
			try {
				HttpResponse resp = httpclient.execute(req);
				// Only exactly 200 counts as success; any other code, such as 204, has its body
				// read into memory for the log and is queued.
				if (resp.getStatusLine().getStatusCode() != 200) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					resp.getEntity().writeTo(baos);
					L.e("URI " + uri2report
							+ " not sent. HTTP CLIENT-Result: "
							+ baos.toString());
					rbs.insertURIIntoDB(uri2report);
					R$dimen.logHttpRequest(uri2report, false);
				} else {
					L.i("Lordetor-Confirmation " + uri2report
							+ " sent sucessfully....");
					R$dimen.logHttpRequest(uri2report, true);
				}
			} catch (Exception e) {
				L.e("Exception at confirming a  lordetor with uri " + uri2report
						+ " Exception is: " + e.getMessage());
				L.e("Writing uri to the database for later sending");
				rbs.insertURIIntoDB(uri2report);
				R$dimen.logHttpRequest(uri2report, false);
			} finally {
				// Runs on success, on failure and after an exception, so the client's connections
				// are released on every online path.
				httpclient.getConnectionManager().shutdown();
			}
		} else {
			L.i("App is set to be NOT online, so the URI " + uri
					+ " is only stored for later sending");
			rbs.insertURIIntoDB(uri);
		}

		// With showToast false nothing is posted, so this thread never touches mCallbackHandler or
		// mRunnable.
		if (showToast) {
			// notify the main-thread:
			rbs.mCallbackHandler.post(rbs.mRunnable);
		}
		binder.getService().confirmBusy = false;
	}
}
