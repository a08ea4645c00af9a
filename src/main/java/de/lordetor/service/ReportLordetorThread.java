/*
 * Reports one URI by HTTP GET on a background thread and queues it through the bound service's
 * insertURIIntoDB when it cannot be sent. Sending is skipped when the app is set offline or no
 * network is available; a status other than 200 or an exception also leads to queuing. The
 * main-thread callback is always posted at the end, while reportBusy marks the run.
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

public class ReportLordetorThread extends Thread {
	private final ReportLordetorServiceBinder binder;
	private final String uri;

	public ReportLordetorThread(ReportLordetorServiceBinder binder, String uri) {
		this.binder = binder;
		this.uri = uri;
	}

	@Override
	public void run() {
		// Raised before the online check, so it is also true while an offline URI is only being
		// stored.
		binder.getService().reportBusy = true;

		ReportLordetorService rbs = binder.getService();
		String uri2report = uri;

		if (OptionsHolder.getInstance().isOnline()
				&& InternetReachability.getInstance().isNetworkAvailable()) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet req = new HttpGet(uri);
			try {
				HttpResponse resp = httpclient.execute(req);
				// Any code but exactly 200 is a failure; the response body is read in full just
				// for the error log.
				if (resp.getStatusLine().getStatusCode() != 200) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					resp.getEntity().writeTo(baos);
					L.e("URI " + uri2report
							+ " not sent. HTTP CLIENT-Result: "
							+ baos.toString());
					rbs.insertURIIntoDB(uri2report);
					R$dimen.logHttpRequest(uri2report, false);
				} else {
					L.i("Lordetor-Report " + uri2report
							+ " sent sucessfully....");
					R$dimen.logHttpRequest(uri2report, true);
				}
			} catch (Exception e) {
				L.e("Exception at reporting a lordetor with uri " + uri2report
						+ " Exception is: " + e.getMessage());
				L.i("Writing uri to the database for later sending");
				// Any exception from execute or from reading the body lands here, so the URI is
				// stored rather than lost.
				R$dimen.logHttpRequest(uri2report, false);
				rbs.insertURIIntoDB(uri2report);
			} finally {
				// Releases the client's connections on success, on failure and after an exception.
				httpclient.getConnectionManager().shutdown();
			}
		} else {
			L.i("App is set to be NOT online, so the URI " + uri
					+ " is stored for later sending");
			rbs.insertURIIntoDB(uri);
		}

		// notify the main-thread:

		rbs.mCallbackHandler.post(rbs.mRunnable);
		// Cleared after the callback is posted, so code run by mRunnable on the main thread may
		// still see the flag set.
		binder.getService().reportBusy = false;
	}
}
