/*
 * Declares a callback that opens a URL under a title, provided through a composition local.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.runtime.staticCompositionLocalOf

fun interface WebViewDispatcher {
    fun open(
        url: String,
        title: String,
    )
}

val LocalWebViewDispatcher =
    staticCompositionLocalOf<WebViewDispatcher> {
        noLocalProvidedFor("WebViewDispatcher")
    }
