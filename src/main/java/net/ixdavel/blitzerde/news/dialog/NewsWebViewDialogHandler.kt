/*
 * Shows a non-cancelable dialog with a web view of the given URL that dismisses itself after a
 * countdown, one minute by default, unless closed through its close button. The
 * DialogCountDownTimer is created only after the dialog is shown, because it needs the dialog.
 * Touching the page restarts the countdown, and dismissing or cancelling the dialog cancels the
 * timer so it does not fire on a closed dialog.
 */
package net.ixdavel.blitzerde.news.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.client.PreConfiguredWebViewClient
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils
import net.ixdavel.multiplatform.navigation.ui.utils.ViewUtils as GmViewUtils

object NewsWebViewDialogHandler {

    fun show(
        context: Context,
        url: String,
        duration: Duration = Duration.fromMinutes(1)
    ): DialogInterface {
        GMLog.d("Showing news dialog: $url")
        val windowInsetTop = ViewUtils.WINDOW_INSET_TOP
        // This is the vertical space kept free above the web view: 120 dp plus the top window
        // inset, subtracted from the screen height below.
        val closeButtonWidth = WindowUtils.dpToPixel(context, 120f) + windowInsetTop
        // Stays null until after show(), so the listeners below use safe calls and do nothing
        // before then.
        var countDownTimer: DialogCountDownTimer? = null
        val webViewHeight = WindowUtils.getScreenHeight(context) - closeButtonWidth

        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_news, null)

        val countDownText = view.findViewById<TextView>(R.id.countdown)
        GmViewUtils.setHeight(view.findViewById(R.id.webView), webViewHeight)

        val webView = view.findViewById<WebView>(R.id.webView)
        webView.setBackgroundColor(
            ResourceUtils.getColor(context, R.color.web_view_background)
        )
        webView.settings.javaScriptEnabled = true
        webView.isHorizontalScrollBarEnabled = false
        webView.webViewClient = PreConfiguredWebViewClient(context)
        webView.loadUrl(url)
        // CountDownTimer.start restarts from the full duration, so each touch resets the
        // countdown; returning false lets the web view still handle the touch.
        webView.setOnTouchListener { _, _ ->
            countDownTimer?.start()
            false
        }

        val dialog = MaterialAlertDialogBuilder(context)
            .setOnDismissListener {
                countDownTimer?.cancel()
            }
            .setOnCancelListener {
                countDownTimer?.cancel()
            }
            .setView(view)
            .setCancelable(false)
            .show()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        countDownTimer = DialogCountDownTimer(countDownText, dialog, duration.milliseconds())
        countDownTimer.start()

        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }
}
