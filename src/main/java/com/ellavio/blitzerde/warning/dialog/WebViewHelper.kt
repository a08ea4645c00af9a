/*
 * Builds the WebView used by warning dialogs and decides which links it may open itself.
 * prepareWebView turns on JavaScript and DOM storage, and it passes file-chooser requests to a
 * FilePickingWebChromeClient that uses the caller's callbacks. It also registers JavaScript
 * bridges for scroll and keyboard events, and after each finished page the client injects a script
 * that calls those bridges. Each navigation request goes through shouldOverrideUrlLoading, which
 * tries to send Play Store and intent: links to an external activity and to open configured in-app
 * URLs in the app's own web view, consuming the request if either succeeds.
 */
package com.ellavio.blitzerde.warning.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.activity.webview.client.FilePickingWebChromeClient
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.canResolveActivityIntent

object WebViewHelper {

    /**
     * Adds listeners to the page: focus on an INPUT or TEXTAREA calls
     * KeyboardInterface.onKeyboardShown, each key press forwards e.key, and each scroll forwards
     * window.scrollY to AndroidInterface; these object names must match the names given to
     * addJavascriptInterface.
     */
    private const val JS_INJECTION: String =
        "javascript:(function() {" +
                "document.addEventListener('focusin', function(e) {" +
                "                if (e.target.tagName === 'INPUT' || e.target.tagName === 'TEXTAREA') {" +
                "                    KeyboardInterface.onKeyboardShown();" +
                "                }" +
                "            });" +
                "            document.addEventListener('keydown', function(e) {" +
                "                KeyboardInterface.onKeyPressed(e.key);" +
                "            });" +
                "window.addEventListener('scroll', function() {" +
                "    var scrollY = window.scrollY;" +
                "    AndroidInterface.onVerticalScroll(scrollY);" +
                "});" +
                "})()"
    /**
     * Matched as a prefix, so a details link followed by any query string qualifies.
     */
    private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details"

    fun prepareWebView(
        context: Context,
        filePathCallbackReady: (ValueCallback<Array<Uri>>) -> Unit,
        activityResultLauncher: ActivityResultLauncher<Intent>? = null,
        onVerticalScroll: ((Float) -> Unit)? = null,
        onKeyBoardEvent: () -> Unit = { },
        onProgressChange: (Int) -> Unit = { },
    ): WebView {
        return WarningWebViewDialogHandler(context).CustomCharacterJavaScriptWebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(ResourceUtils.getColor(context, R.color.web_view_background))
            // JavaScript must stay enabled for the injected script and both bridges to run.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            isFocusable = true
            isFocusableInTouchMode = true
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true
            isNestedScrollingEnabled = true
            // The launcher is optional, so launching a file-chooser intent is skipped when it is
            // null; chooser errors are logged and shown as a toast.
            webChromeClient = FilePickingWebChromeClient(
                {
                    filePathCallbackReady(it)
                },
                { activityResultLauncher?.launch(it) },
                { showErrorMessage(it) },
                onProgressChange,
            )

            // The scroll bridge is registered only when a scroll callback is passed.
            onVerticalScroll?.let {
                addJavascriptInterface(AndroidJsInterface(it), "AndroidInterface")
            }

            addJavascriptInterface(
                KeyboardJsInterface(onKeyBoardEvent) { onKeyBoardEvent() },
                "KeyboardInterface"
            )

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning true stops the WebView from loading the URL itself.
                    return context.shouldOverrideUrlLoading(request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // A finished page is a new document without the earlier listeners, so the
                    // script is injected again after every load.
                    view?.loadUrl(JS_INJECTION)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun Context.shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        val overridablePlayStoreLink = isOverridablePlayStoreLink(request)
        val shouldOverrideInAppUrl = shouldOverrideInAppUrl(request)
        // Both checks run before they are combined, so each one's side effect happens regardless
        // of the other's result.
        return overridablePlayStoreLink || shouldOverrideInAppUrl
    }

    /**
     * Returns true only after starting an activity; a null URL, another scheme, an unparsable
     * intent: URI or an intent no activity can resolve all give false.
     */
    private fun Context.isOverridablePlayStoreLink(request: WebResourceRequest?): Boolean {
        if (request?.url == null) return false
        val playStoreIntent = when {
            // Web content only reaches apps that accept browser links, never a chosen component.
            request.url.scheme == "intent" -> {
                runCatching { Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME) }.getOrNull()?.apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            }

            request.url.toString().startsWith(PLAY_STORE_URL) -> {
                Intent(Intent.ACTION_VIEW, request.url.toString().toUri())
            }

            else -> null
        }
        if (playStoreIntent != null && canResolveActivityIntent(playStoreIntent)) {
            startActivity(playStoreIntent)
            return true
        }
        return false
    }

    /**
     * Opens the first entry of InAppUrls.allInAppUrls whose resolved string appears anywhere in
     * the URL, so list order decides between overlapping entries; a null request or URL, or no
     * match, returns false.
     */
    private fun Context.shouldOverrideInAppUrl(request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let { url ->
            InAppUrls.allInAppUrls.firstOrNull {
                url.contains(getString(it.url))
            }?.let {
                it.openInWebView(this)
                return true
            }
            return false
        }
        return false
    }

    /**
     * Called by the chrome client when file picking fails.
     */
    private fun showErrorMessage(e: Exception) {
        AppLogger.e(e)
        BlitzerdeNotification.showToast(R.string.error_webview_file_chooser)
    }
}
