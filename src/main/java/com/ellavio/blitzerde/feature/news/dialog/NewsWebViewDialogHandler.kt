/*
 * Shows a non-cancelable Material dialog with a JavaScript-enabled WebView that loads the given
 * URL, plus a seconds countdown that closes the dialog when it reaches zero. The WebView is sized
 * to the screen height minus a margin and the top inset. The timer starts only after the dialog is
 * shown. Touches on the WebView restart the timer, and dismissing or canceling the dialog stops
 * it.
 */
package com.ellavio.blitzerde.feature.news.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.client.PreConfiguredWebViewClient
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.multiplatform.navigation.ui.utils.ViewUtils as NavigationViewUtils

object NewsWebViewDialogHandler {

    fun show(
        context: Context,
        url: String,
        duration: Duration = 1.toDuration(DurationUnit.MINUTES),
    ): DialogInterface {
        AppLogger.d { "Showing news dialog: $url" }

        val dialog: AlertDialog
        var timer: CountDownTimer? = null

        // For example, a 2000 px screen, a margin that converts to 360 px and an 80 px top inset
        // leave a 1560 px WebView.
        val webViewHeight = WindowUtils.getScreenHeight(context) -
            (WindowUtils.dpToPixel(context, DEFAULT_WINDOW_MARGIN_DP) + ViewUtils.WINDOW_INSET_TOP)

        // Inflate layout
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_news, null)
        val countdownView: TextView = dialogLayout.findViewById(R.id.countdown)
        NavigationViewUtils.setHeight(dialogLayout.findViewById(R.id.webView), webViewHeight)

        // Setup WebView
        with(dialogLayout.findViewById<WebView>(R.id.webView)) {
            setBackgroundColor(ResourceUtils.getColor(context, R.color.web_view_background))
            settings.javaScriptEnabled = true
            isHorizontalScrollBarEnabled = false
            webViewClient = PreConfiguredWebViewClient(context)
            loadUrl(url)

            // Any touch restarts the countdown
            setOnTouchListener { _, _ ->
                timer?.start()
                // Returning false lets the WebView still handle the touch for scrolling and links.
                return@setOnTouchListener false
            }
        }

        // Since back presses and outside taps cannot cancel the dialog, only the close button or
        // the timer closes it.
        dialog = MaterialAlertDialogBuilder(context)
            .setOnDismissListener { timer?.cancel() }
            .setOnCancelListener { timer?.cancel() }
            .setView(dialogLayout)
            .setCancelable(false)
            .show()
            .apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

        // Count down and close the dialog when the time runs out
        timer = object : CountDownTimer(duration.inWholeMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds, rounded down, so 59400 ms left displays "(59)".
                countdownView.text = "(${millisUntilFinished.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds})"
            }

            override fun onFinish() {
                try {
                    // The dialog may already have been closed by the close button, so it is
                    // dismissed only while still showing.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    // A failure here is reported instead of being thrown from the timer callback.
                    AppAnalytics.postError(e)
                }
            }
        }.start()

        // OnClick listeners
        dialogLayout.findViewById<View>(R.id.close).setOnClickListener {
            // Dismissing fires the dismiss listener, which cancels the timer.
            dialog.dismiss()
        }

        return dialog
    }

    /**
     * Given in dp and converted to pixels for the current screen.
     */
    private const val DEFAULT_WINDOW_MARGIN_DP = 120f
}
