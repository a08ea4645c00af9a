/*
 * Opens a URL in a Material dialog whose web view is 60% of the screen height and has JavaScript
 * enabled. The nested WebView subclass reports itself as a text editor and supplies its own input
 * connection, so soft-keyboard input can reach fields on the page. Text that arrives as an
 * ACTION_MULTIPLE key event is appended to the page's focused element through a javascript: URL. A
 * single-character backspace from the keyboard is turned into DEL key down and up events. Each
 * show call builds a new web view and a new dialog, and no state is kept between calls.
 */
package net.ixdavel.blitzerde.warning.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

import org.json.JSONObject

class WarningWebViewDialogHandler(
    private val context: Context
) {

    @SuppressLint("SetJavaScriptEnabled")
    fun show(url: String) {
        // The height is truncated to whole pixels. For example, a 2000 px screen gives 2000 * 0.6
        // = 1200 px.
        val height = (WindowUtils.getScreenHeight(context) * 0.6).toInt()
        val webView = CustomCharacterJavaScriptWebView(context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        webView.setBackgroundColor(
            ResourceUtils.getColor(
                webView.context,
                R.color.web_view_background
            )
        )
        // JavaScript must be enabled both for the page and for the javascript: URLs that
        // dispatchKeyEvent loads to insert typed text.
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // Being focusable in touch mode lets a tap give the web view focus, which is needed before
        // the keyboard and onCreateInputConnection come into play.
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.webChromeClient = WebChromeClient()
        webView.loadUrl(url)

        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_WebView)
        val layout = FrameLayout(context)
        // The wrapper gets the same fixed height, so the dialog's content area is sized by it and
        // not by the loaded page.
        layout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            height
        )
        layout.addView(webView)
        builder
            .setView(layout)
            .setNegativeButton(R.string.close) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * As an inner class, each instance holds a reference to the enclosing handler.
     */
    inner class CustomCharacterJavaScriptWebView(context: Context) :
        WebView(context) {
        /**
         * With fullEditor set to false, BaseInputConnection turns committed text into key events.
         * Multi-character text arrives as one ACTION_MULTIPLE event, which dispatchKeyEvent
         * handles. IME_ACTION_NONE asks the keyboard to offer no special action.
         */
        override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
            val connection = ExtenderInputConnection(this, false)
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE
            return connection
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            // Every key event is logged before it is handled.
            GMLog.d(event.toString())
            return if (event.action == KeyEvent.ACTION_MULTIPLE) {
                // Append the typed characters to the focused element of the page
                loadUrl(
                    "javascript:" +
                            "var prevText = document.activeElement.value;" +
                            "var afterText = document.activeElement.value = prevText + " + JSONObject.quote(event.characters) + ";"
                )
                // The event is reported as not consumed even after the text has been injected.
                false
            } else {
                super.dispatchKeyEvent(event)
            }
        }

        /**
         * Returning true tells the framework this view accepts text input, so a soft keyboard may
         * be shown for it.
         */
        override fun onCheckIsTextEditor(): Boolean {
            return true
        }

        inner class ExtenderInputConnection(
            targetView: View,
            fullEditor: Boolean
        ) :
            BaseInputConnection(targetView, fullEditor), InputConnection {
            /**
             * This override only logs the text; the default handling still turns it into key
             * events.
             */
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                GMLog.d("$text $newCursorPosition")
                return super.commitText(text, newCursorPosition)
            }

            override fun deleteSurroundingText(
                beforeLength: Int,
                afterLength: Int
            ): Boolean {
                // Only a deletion of exactly one character before the cursor and none after
                // becomes a DEL down/up pair. Because of &&, the up event is not sent if sending
                // the down event fails. Any other lengths keep the default behaviour.
                return if (beforeLength == 1 && afterLength == 0) {
                    super.sendKeyEvent(
                        KeyEvent(
                            KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL
                        )
                    ) && super.sendKeyEvent(
                        KeyEvent(
                            KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_DEL
                        )
                    )
                } else super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
