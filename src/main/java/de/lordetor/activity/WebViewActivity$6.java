/*
 * Destroys the activity's WebView once it is detached from its window. It stops any load and
 * removes both clients first. It then nulls the activity's reference, so the next initViews builds
 * a fresh WebView.
 */
package de.lordetor.activity;

import android.view.View;
import android.webkit.WebView;

public class WebViewActivity$6 implements View.OnAttachStateChangeListener {
    public final WebViewActivity activity;

    public WebViewActivity$6(final WebViewActivity webViewActivityThis) {
        this.activity = webViewActivityThis;
    }

    @Override
    public void onViewAttachedToWindow(final View v) {}

    @Override
    public void onViewDetachedFromWindow(final View v) {
        // Only WebViews are torn down; any other view passes through untouched.
        if (v instanceof WebView) {
            final WebView webViewToDestroy = (WebView) v;

            webViewToDestroy.stopLoading();
            webViewToDestroy.setWebChromeClient(null);
            webViewToDestroy.setWebViewClient(null);
            webViewToDestroy.destroy();
                    
            activity.webView = null;
        }
    }
}
