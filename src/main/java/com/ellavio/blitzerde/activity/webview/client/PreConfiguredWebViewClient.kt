/*
 * Intercepts WebView navigation and load errors. An optional caller predicate gets the first
 * chance to claim a link. Otherwise the URL becomes an ACTION_VIEW intent pinned to this app's
 * package and is launched only when this app resolves it. Error descriptions are passed to
 * errorCallback along with the failing URI.
 */
package com.ellavio.blitzerde.activity.webview.client

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri

@Suppress("DEPRECATION")
class PreConfiguredWebViewClient(
    private val context: Context,
    private val onShouldOverrideUrlLoading: ((String?, Uri) -> Boolean)? = null,
    private val errorCallback: ((Uri?, String) -> Unit)? = null
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A null result (no predicate supplied) is treated the same as false.
        val shouldOverrideUrlLoading = onShouldOverrideUrlLoading?.invoke(view.originalUrl, request.url)
        if (shouldOverrideUrlLoading == true) {
            return true
        }

        // Otherwise only handle the url if it opens a deep link to our app
        val url = request.url.toString()
        // Parsing the URL or building the intent may throw on malformed input, which counts as no
        // deep link.
        val deepLinkIntent = try {
            Intent(
                Intent.ACTION_VIEW,
                url.toUri()
            ).apply {
                putExtra("net.ixdavel.blitzerde.START_MAIN_ACTIVITY", true)
                setPackage(context.packageName)
            }
        } catch (e: Exception) {
            null
        }

        // An unresolved intent falls back to an empty package name that never matches, so false is
        // returned and the WebView loads the URL itself.
        return ((deepLinkIntent?.resolveActivity(context.packageManager)?.packageName
            ?: "") == context.packageName)
            .also {
                if (it) {
                    context.startActivity(deepLinkIntent)
                }
            }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        error?.description?.let {
            errorCallback?.invoke(request?.url, it.toString())
        }
        // The base method forwards main-frame errors to the older overload, which reports them as well.
        if (request?.isForMainFrame != true) {
            super.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Errors without a description are not reported, and super is still called in both cases.
        description?.let {
            errorCallback?.invoke(failingUrl?.toUri(), it)
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}
