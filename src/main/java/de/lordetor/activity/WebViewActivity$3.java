/*
 * Chrome client for the activity's WebView. When a page asks for geolocation, it shows a dialog
 * naming the requesting origin and lets the user allow or refuse. It also moves the load progress
 * bar.
 */
package de.lordetor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.lordetor.plus.R;

public class WebViewActivity$3 extends WebChromeClient
{

    public final WebViewActivity activity;

    public WebViewActivity$3(final WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
        // Each of the three ways out of the prompt answers the callback: OK grants, Close denies,
        // and cancelling also denies. The third argument is false, so the decision is not retained
        // and the same origin is asked again next time.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.gpsInfos))
                .setMessage(origin)
                .setPositiveButton(activity.getString(R.string.okayText), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(activity.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(final DialogInterface dialog)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress)
    {
        activity.progressBar.setProgress(newProgress);
        // Only a finished load at 100 hides the bar and changes the headline's padding. Lower
        // values just advance the bar, whose maximum initViews sets to 100.
        if (newProgress == 100)
        {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.headlineTV.setPadding(10, 7, 10, 7);
        }
    }
}
