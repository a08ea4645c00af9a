/*
 * Keeps one WebView for map pages and hands it to whichever activity asks. getWebView detaches the
 * view from its previous parent and builds and configures it if none exists. It then picks the
 * traffic or regular map URL from the JSON config, adds an hourly timestamp and loads it when
 * online. Detaching the view from its window destroys it and clears the shared fields, so the next
 * call builds a new one.
 */
package de.lordetor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.JsonConfigHolder;
import de.lordetor.common.OptionsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.requests.config.JsonConfig;

import java.util.Calendar;

/**
 * Singleton that hands out one shared WebView. context is the latest caller's until the view is
 * detached from its window and is what the error dialog uses.
 */
public class WebViewMapHolder
{
	public static final int MAPTYPE_TRAFFIC = 1;

	public static WebViewMapHolder instance;
	public WebView mapWebView;
	public Context context;


	public static synchronized WebViewMapHolder getInstance()
	{
		if (instance == null)
			instance = new WebViewMapHolder();
		return instance;
	}

	// next full hour in seconds
	public final String garvidexTimestamp()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Adding an hour and then zeroing minutes, seconds and millis rounds up: 14:37:12 becomes
		// 15:00:00, returned as epoch seconds, so the value changes once per hour.
		calendar.add(Calendar.HOUR, 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return String.valueOf(calendar.getTimeInMillis() / 1000);
	}

	public WebView getWebView(Context context, int mapType)
	{
		// Removing from the parent clears all of that parent's children, not just this view. If
		// the parent is on a window, this fires the detach listener below, which destroys the view
		// and nulls mapWebView and context, so the creation branch then builds a new one.
		if (mapWebView != null && mapWebView.getParent() != null && mapWebView.getParent() instanceof ViewGroup)
		{
			ViewGroup mParent = (ViewGroup) mapWebView.getParent();
			mParent.removeAllViews();
		}

		// Set after the removal so that a detach listener which just cleared context cannot leave
		// it null.
		this.context = context;

		// mapType shapes the settings only here; a reused view keeps the settings of the call that
		// built it.
		if (mapWebView == null)
		{
			mapWebView = new WebView(this.context);
			mapWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
			mapWebView.getSettings().setAppCachePath(this.context.getCacheDir().getAbsolutePath());
			// Cached pages are used even when stale; the hourly timestamp in the URL gives a new
			// address each hour, which is not yet cached.
			mapWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			mapWebView.getSettings().setDomStorageEnabled(true);
			mapWebView.getSettings().setAllowFileAccess(true);
			mapWebView.getSettings().setAppCacheEnabled(true);
			mapWebView.getSettings().setJavaScriptEnabled(true);
			mapWebView.setWebChromeClient(new WebChromeClient()
			{
				/*
				 *                         (non-Javadoc)
				 * @see android.webkit.WebChromeClient#onGeolocationPermissionsShowPrompt(java.lang.String, android.webkit.GeolocationPermissions.Callback)
				 */
				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
				{
					// Grants location to any origin that asks, without retaining the grant.
					callback.invoke(origin, true, false);
				}
			});

			mapWebView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
				{
					// Uses the holder's current context, so the dialog appears on the activity
					// that last called getWebView.
					final LordetorAlertDialog dialog = new LordetorAlertDialog(WebViewMapHolder.this.context);
					dialog.cancelable = true;
					dialog.title = WebViewMapHolder.this.context.getString(R.string.error);
					dialog.contentText = WebViewMapHolder.this.context.getString(R.string.cannotLoadTheWebPage);
					dialog.positiveText = WebViewMapHolder.this.context.getString(R.string.okayText);
					dialog.mPositiveClickListener = new View.OnClickListener()
					{
						/*
						 *                         (non-Javadoc)
						 * @see android.view.View.OnClickListener#onClick(android.view.View)
						 */
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					};
					dialog.show();
				}
			});

			mapWebView.getSettings().setGeolocationDatabasePath(LordetorApplication.getInstance().getFilesDir().getPath());
			if (mapType == MAPTYPE_TRAFFIC)
			{
				mapWebView.getSettings().setUseWideViewPort(false);
				mapWebView.getSettings().setSupportZoom(true);
				mapWebView.getSettings().setBuiltInZoomControls(false);
			}
			else
			{
				mapWebView.getSettings().setLoadWithOverviewMode(true);
				mapWebView.getSettings().setSupportZoom(true);
				mapWebView.getSettings().setBuiltInZoomControls(true);
			}

			mapWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{

				@Override
				public void onViewDetachedFromWindow(View v)
				{
					if (v instanceof WebView)
					{
						WebView kwv = (WebView) v;
						kwv.stopLoading();
						kwv.setWebChromeClient(null);
						kwv.setWebViewClient(null);
						kwv.destroy();
						mapWebView = null;
						context = null;
					}
				}

				@Override
				public void onViewAttachedToWindow(View arg0)
				{
					// do nothing
				}
			});
		}

		
		JsonConfigHolder jsonConfigHolder = JsonConfigHolder.getInstance();
		JsonConfig jsonConfig = (JsonConfig) jsonConfigHolder.jsonConfig;
		String mapURL;
		if (mapType == MAPTYPE_TRAFFIC)
		{
			// Only a URL containing "?geoloc=1" gets the timestamp; any other URL is used
			// unchanged, and a missing config or URL falls back to the fixed address.
			if (jsonConfig != null && jsonConfig.getConfig() != null && jsonConfig.getConfig().getMapTrafficURL() != null)
				mapURL = jsonConfig.getConfig().getMapTrafficURL().replace("?geoloc=1", "?geoloc=1&t=" + garvidexTimestamp());
			else
				mapURL = "https://mm.maps.example/";
		}
		else
		{
			if (jsonConfig != null && jsonConfig.getConfig() != null && jsonConfig.getConfig().getMapURL() != null)
				mapURL = jsonConfig.getConfig().getMapURL().replace("?geoloc=1", "?geoloc=1&t=" + garvidexTimestamp());
			else
				mapURL = "https://mm.maps.example/";
		}

		// wenn online, dann url laden
		OptionsHolder options = OptionsHolder.getInstance();
		// When offline, the view is returned without a load and keeps showing whatever it already
		// holds.
		if (options.isOnline())
			mapWebView.loadUrl(mapURL);

		return mapWebView;
	}
}
