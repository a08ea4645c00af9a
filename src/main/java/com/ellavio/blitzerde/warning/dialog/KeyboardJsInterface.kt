/*
 * Lets page JavaScript report that the keyboard appeared and which key was pressed, forwarding
 * each call to a constructor delegate that defaults to doing nothing.
 */
package com.ellavio.blitzerde.warning.dialog

import android.webkit.JavascriptInterface

class KeyboardJsInterface(
    val onKeyboardShownDelegate: () -> Unit = {},
    val onKeyPressedDelegate: (key: String) -> Unit = {}
) {

    @JavascriptInterface
    @Suppress("unused")
    fun onKeyboardShown() = onKeyboardShownDelegate()

    @JavascriptInterface
    @Suppress("unused")
    fun onKeyPressed(key: String) = onKeyPressedDelegate(key)
}
