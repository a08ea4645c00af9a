/*
 * Ticks once per second to show the remaining seconds in parentheses, such as "(42)", and on
 * expiry dismisses the dialog, reporting any exception to analytics instead of throwing.
 */
package net.ixdavel.blitzerde.news.dialog

import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.units.Duration

internal class DialogCountDownTimer(
    private val countDownText: TextView,
    private val dialog: AlertDialog,
    millis: Long
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        countDownText.text =
            "(" + Duration.fromMilliseconds(millisUntilFinished).seconds() + ")"
    }

    override fun onFinish() {
        try {
            // Skips dismissal when the dialog was already closed.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            GMAnalytics.postError(e)
        }
    }
}
