/*
 * Shows the web page named by the launching intent's Website extra inside a WebView, with a
 * headline from the extraHeadline extra and a load progress bar. initViews builds the layout and,
 * when no WebView exists, creates one wired to the chrome and view clients, then decides how to
 * open the URL. A detach listener destroys the WebView when it leaves the window. The static
 * openAppKitActivity either opens an AppKit app or reports a missing connection.
 */
package de.lordetor.activity;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cloud.pace.sdk.appkit.AppKit;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.InternetReachability;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.widget.TextProgressBar;

public class WebViewActivity extends BaseActivity {

    /**
     * The target address is read in onCreate. If it is null, initViews shows an error dialog that
     * finishes the activity.
     */
    public String url;

    public TextProgressBar progressBar;
    public WebView webView;
    public boolean initDone;
    public TextView headlineTV;
    public FrameLayout webViewPlaceHolder;

    /** Opens the given AppKit URL, or tells the user that there is no internet connection. */
    public static void openAppKitActivity(final WebViewActivity activity, final String appUrl) {
        // The flag is set before opening, so it is already true while the AppKit app runs;
        // WebViewActivity$1 clears it again on close.
        if (InternetReachability.getInstance().isNetworkAvailable()) {
            BackgroundInfoHolder.getInstance().unfallScoutOrPaceStarted = true;

            AppKit.INSTANCE.openAppActivity(activity, appUrl, true, new WebViewActivity$1(activity));
        } else {
            final LordetorAlertDialog mAlertDialog = new LordetorAlertDialog(activity);
            mAlertDialog.cancelable = false;
            mAlertDialog.title = activity.getString(R.string.notPossibleText);
            mAlertDialog.contentText = activity.getString(R.string.noInternetConnectionDialog);
            mAlertDialog.positiveText = activity.getString(R.string.okayText);
            mAlertDialog.mPositiveClickListener = new WebViewActivity$2(activity, mAlertDialog);
            mAlertDialog.show();
        }
    }

    public void onClickBack(final View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back always ends this activity; the WebView's own page history is never walked back.
        finish();
    }

    public void onClickScreen(final View v) { }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Removing the WebView from its placeholder lets initViews attach a WebView to the freshly
        // inflated layout. If the view was attached, the removal also fires the detach listener,
        // which destroys it and nulls the field, so initViews builds and loads a new one.
        if (webView != null) {
            webViewPlaceHolder.removeView(webView);
        }

        super.onConfigurationChanged(newConfig);

        initViews();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            final Bundle extras = getIntent().getExtras();

            url = extras.getString("Website");
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        final View root = findViewById(R.id.rootView);

        unbindDrawables(root);

        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView's history from the bundle filled in onSaveInstanceState. This needs
        // webView to be non-null, which initViews normally ensures during onCreate.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Cancels the notification with this fixed id each time the activity comes to the
        // foreground.
        mNotificationManager.cancel(539471063);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    public final void initViews() {
        // Re-inflates the whole layout on every call, so the view fields are looked up again. An
        // existing WebView survives in its field and is re-added below.
        setContentView(R.layout.webview_activity);

        headlineTV = (TextView) findViewById(R.id.webHeadlineTV);
        progressBar = (TextProgressBar) findViewById(R.id.loadProgressBar);
        webViewPlaceHolder = (FrameLayout) findViewById(R.id.webViewPlaceholder);

        if (!initDone) {
            progressBar.setMax(100);
            progressBar.setText(getString(R.string.loading));
        } else {
            progressBar.setVisibility(View.GONE);
        }

        String webViewHeadline = null;

        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            final Bundle extras = getIntent().getExtras();

            webViewHeadline = extras.getString("extraHeadline");
        }

        if (webViewHeadline != null) {
            headlineTV.setText(webViewHeadline);
        } else {
            headlineTV.setText("");
        }

        // Only a missing WebView is created, configured and given a URL. An existing one is
        // re-added as it is, with its current page.
        if (webView == null) {
            webView = new WebView(this);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebChromeClient(new WebViewActivity$3(this));
            webView.setWebViewClient(new WebViewActivity$4(this));
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setGeolocationDatabasePath(LordetorApplication.getInstance().getFilesDir().getPath());

            if (url != null) {
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                } else if (url.startsWith("market://")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Asks the package manager whether any activity accepts the VIEW intent before
                    // starting it, so a device without a store app falls back to the web page
                    // instead.
                    final boolean hasIntentSupport = LordetorApplication.getInstance().getPackageManager()
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            .size() > 0;

                    if (hasIntentSupport) {
                        try {
                            startActivity(intent);
                            finish();
                        } catch (final ActivityNotFoundException e) {
                            // no app can open the market link
                        }
                    } else {
                        // no store app installed, show the web version instead
                        final String googlePlayUrl = url.replace("market://",
                                "https://play.google.com/store/apps/");

                        webView.loadUrl(googlePlayUrl);
                    }

                } else {
                    final String loadUrl = "http://" + url;
                    webView.loadUrl(loadUrl);
                }
            } else {
                final LordetorAlertDialog mAlertDialog = new LordetorAlertDialog(this);
                mAlertDialog.cancelable = false;
                mAlertDialog.title = getString(R.string.error);
                mAlertDialog.contentText = getString(R.string.cannotLoadTheWebPage);
                mAlertDialog.positiveText = getString(R.string.okayText);
                mAlertDialog.mPositiveClickListener = new WebViewActivity$5(this, mAlertDialog);
                mAlertDialog.show();
            }
        }

        // The listener is registered before the view is attached, so the WebView's later
        // detachment from the window triggers its teardown.
        webView.addOnAttachStateChangeListener(new WebViewActivity$6(this));
        
        webViewPlaceHolder.addView(webView);

        // Set last, so the progress-bar branch above still sees false on the very first call and
        // prepares the bar instead of hiding it.
        initDone = true;
    }
}
