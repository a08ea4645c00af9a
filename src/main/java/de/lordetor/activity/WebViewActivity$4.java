package de.lordetor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;

public class WebViewActivity$4 extends WebViewClient
{

    public final WebViewActivity activity;

    public WebViewActivity$4(final WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                final String failingUrl)
    {
        // The bar is hidden here directly because the chrome client only hides it when progress
        // reaches 100.
        activity.progressBar.setVisibility(View.INVISIBLE);
        final LordetorAlertDialog mDialog = new LordetorAlertDialog(activity);
        mDialog.cancelable = true;
        mDialog.title = activity.getString(R.string.error);
        mDialog.contentText = activity.getString(R.string.cannotLoadTheWebPage);
        mDialog.positiveText = activity.getString(R.string.okayText);
        mDialog.mPositiveClickListener = new WebViewActivity$4$1(this, mDialog);
        mDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
        if ((url != null) && (url.startsWith("market://")))
        {
            try
            {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
            catch (final ActivityNotFoundException e)
            {
                // no app can open the market link
            }
            return true;
        } else if ((url != null) && (url.startsWith("lordetor://")))
        {
            if (url.contains("open_fueling_dashboard"))
            {
                WebViewActivity.openAppKitActivity(activity, "https://my.fuel.site");
            } else
            if (url.contains("open_fuel_station_finder"))
            {
                WebViewActivity.openAppKitActivity(activity, "https://find.fuel.site");
            }
            return true;
        } else
        {
            return false;
        }
    }
}
