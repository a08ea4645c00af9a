/*
 * Builds and shows a Material alert dialog holding a JavaScript-enabled WebView loaded with the
 * given URL, sized to 60% of the screen height, with a close button that dismisses it. The nested
 * WebView subclass reports itself as a text editor and supplies its own input connection. That
 * connection turns single-character backspaces into DEL key presses. Multi-character key events
 * are appended to the page's focused element through injected JavaScript.
 */
package com.ellavio.blitzerde.warning.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject

/** Helps with creating a material third [AlertDialog] including a full page [WebView]. **/
class WarningWebViewDialogHandler(private val context: Context) {

    fun show(url: String) {
        // The dialog height is derived from the screen height and truncated, e.g. 2000 px gives
        // 1200 px. The same value is used for both the WebView and its frame.
        val heightPixels = 0.6.times(WindowUtils.getScreenHeight(context)).toInt()

        val webView =
            CustomCharacterJavaScriptWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, heightPixels)
                setBackgroundColor(ResourceUtils.getColor(context, R.color.web_view_background))

                // Overview mode plus wide viewport scales the page to fit the dialog width.
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true

                // Focusability lets the web view take input focus so the soft keyboard can type
                // into page fields.
                isFocusable = true
                isFocusableInTouchMode = true
                isVerticalScrollBarEnabled = true
                isHorizontalScrollBarEnabled = true

                webChromeClient = WebChromeClient()

                loadUrl(url)
            }

        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_WebView)
            .setView(
                FrameLayout(context).apply {
                    layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, heightPixels)
                    addView(webView)
                }
            )
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    @Suppress("unused")
    inner class CustomCharacterJavaScriptWebView(context: Context) : WebView(context) {

        /**
         * fullEditor is false, so the connection does not keep its own editable text.
         * IME_ACTION_NONE asks the keyboard for no action button.
         */
        override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
            val connection = ExtenderInputConnection(this, false)
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE
            return connection
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            AppLogger.d { "$event" }
            // ACTION_MULTIPLE events carry a string in event.characters rather than one key code.
            // JSONObject.quote turns it into a quoted, escaped JavaScript string literal, so abc
            // becomes "abc" and is appended to the focused element's value.
            return if (event.action == KeyEvent.ACTION_MULTIPLE) {
                loadUrl(
                    "javascript:" +
                        "var prevText = document.activeElement.value;" +
                        "var afterText = document.activeElement.value = prevText + " +
                        JSONObject.quote(event.characters) + ";"
                )
                false
            } else super.dispatchKeyEvent(event)
        }

        /**
         * Returning true makes the input method treat this view as a text field and offer the soft
         * keyboard.
         */
        override fun onCheckIsTextEditor(): Boolean = true

        inner class ExtenderInputConnection(
            targetView: View,
            fullEditor: Boolean
        ) : BaseInputConnection(targetView, fullEditor) {

            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                AppLogger.d { "$text $newCursorPosition" }
                return super.commitText(text, newCursorPosition)
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean =
                // deleteSurroundingText(1, 0) is sent on as a backspace key press
                if (beforeLength == 1 && afterLength == 0) {
                    // Because of &&, the UP event is only sent if the DOWN event was accepted.
                    super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                            super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                } else super.deleteSurroundingText(beforeLength, afterLength)
        }
    }
}
