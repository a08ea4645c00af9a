/*
 * Bridges page JavaScript to Kotlin: each vertical scroll offset the page reports is passed
 * unchanged to the callback given at construction.
 */
package com.ellavio.blitzerde.warning.dialog

import android.webkit.JavascriptInterface
import com.ellavio.blitzerde.shared.logging.AppLogger

internal class AndroidJsInterface(
    private val onVerticalScroll: (Float) -> Unit
) {

    @JavascriptInterface
    fun onVerticalScroll(scrollY: Float) {
        onVerticalScroll.invoke(scrollY)
    }

    @JavascriptInterface
    @Suppress("unused")
    fun postString(string: String?) {
        AppLogger.d { "Received string: $string" }
    }
}
