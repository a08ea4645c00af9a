/*
 * Counts down for 20 seconds in 1-second ticks while a warning confirmation dialog is open,
 * showing the remaining whole seconds on a button each tick. When time runs out it closes the
 * dialog and reports the warning as ignored.
 */
package net.ixdavel.blitzerde.activity.main

import android.os.CountDownTimer
import android.widget.TextView

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Duration

class ConfirmationCountDownTimer internal constructor(
    private val countDownButton: TextView?,
    private val mainActivity: MainActivity,
    private val warning: Warning
) : CountDownTimer(20000L, 1000L) {

    override fun onTick(value: Long) {
        // The button may be null, in which case the tick changes nothing on screen.
        countDownButton?.text = Duration.fromMilliseconds(value).inWholeSeconds().toString()
    }

    override fun onFinish() {
        mainActivity.warningConfirmationDialog?.dismiss()
        // Getting no user answer within the 20 seconds is sent to the server as IGNORED for this
        // warning's id.
        mainActivity.blitzerdeSdk.confirmWarning(
            warning.id,
            BlitzerdeClient.ConfirmationStatus.IGNORED
        )
    }
}
