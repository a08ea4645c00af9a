/*
 * Intercepts web view navigation: if the URL contains any known in-app URL, the current web view
 * closes with RESULT_FIRST_USER and that in-app page reopens in a new one; true means it was
 * handled.
 */
package com.ellavio.blitzerde.activity.webview

import android.app.Activity
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Centralized override logic for redirections within web views.
 */
@Singleton
class InAppUrlRedirectOverride @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun intercept(webViewActivity: WebViewActivity, url: String): Boolean {
        val matchingInApUrl = InAppUrls.allInAppUrls.firstOrNull { inAppUrl ->
            url.contains(context.getString(inAppUrl.url))
        }

        if (matchingInApUrl == null) {
            return false
        }

        // The result is set before finish so the caller receives it, and the new web view starts
        // from the finishing activity's context.
        webViewActivity.setResult(Activity.RESULT_FIRST_USER)
        webViewActivity.finish()
        matchingInApUrl.openInWebView(webViewActivity)
        return true
    }
}
