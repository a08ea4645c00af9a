/*
 * Routes link taps inside a WebView to an activity of the app itself when the link's URL resolves
 * to one, and otherwise lets the WebView load the page. Load errors from both the current and the
 * deprecated error callback are passed to the optional errorCallback as the failing Uri and a
 * description text.
 */
package net.ixdavel.blitzerde.activity.webview.client

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PreConfiguredWebViewClient(
        private val context: Context,
        private val errorCallback: ((url: Uri?, message: String) -> Unit)? = null
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView,
                                          request: WebResourceRequest): Boolean {

        // Any exception while building the intent makes the method return false, so the WebView
        // loads the URL itself.
        val intent = try {
            Intent(Intent.ACTION_VIEW,
                    Uri.parse(request.url.toString())).also {

                it.setPackage(context.packageName)
            }

        } catch (ignore: Exception) {

            return false
        }

        // With the package set, only this app's activities can match. If none does,
        // resolveActivity returns null, the comparison below fails and the WebView handles the
        // URL.
        val resolveInfo = intent.resolveActivity(context.packageManager)

        return if (resolveInfo?.packageName == context.packageName) {

            context.startActivity(intent)
            // Returning true tells the WebView not to load the URL itself.
            true
        } else {

            false
        }
    }

    override fun onReceivedError(view: WebView?,
                                 request: WebResourceRequest?,
                                 error: WebResourceError?) {

        error?.description?.let {

            errorCallback?.invoke(request?.url, it.toString())
        }

        // The base method forwards main-frame errors to the older overload, which reports them as well.
        if (request?.isForMainFrame != true) {
            super.onReceivedError(view, request, error)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?,
                                 errorCode: Int,
                                 description: String?,
                                 failingUrl: String?) {

        description?.let {

            errorCallback?.invoke(failingUrl?.let { url -> Uri.parse(url) }, description)
        }

        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}
