/*
 * Forwards WebView page-load progress to onProgressChange and turns file-chooser requests into a
 * two-step handoff: the caller first receives the result callback, then the chooser intent to
 * launch, and any ActivityNotFoundException is routed to onError.
 */
package com.ellavio.blitzerde.activity.webview.client

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FilePickingWebChromeClient(
    private val filePathCallbackReady: (ValueCallback<Array<Uri>>) -> Unit,
    private val onIntentReady: (Intent) -> Unit,
    private val onError: (Exception) -> Unit,
    private val onProgressChange: (Int) -> Unit = {}
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onProgressChange(newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Store callback for handling the result
        filePathCallbackReady(filePathCallback)

        // Hand the chooser intent over so the caller can open the selection activity
        val intent = fileChooserParams.createIntent()
        try {
            // Exceptions raised inside onIntentReady surface here, so the caller can start the
            // activity directly from that lambda and a missing handler still reaches onError.
            intent?.let { onIntentReady(it) }
        } catch (e: ActivityNotFoundException) {
            onError(e)
            return false
        }

        return true
    }
}
