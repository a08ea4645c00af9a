package com.ellavio.blitzerde.activity.main

import android.os.CountDownTimer
import android.widget.TextView
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A [CountDownTimer] which updates the text of the passed [countDownButton] every second.
 * @param countDownButton The button where the time remaining until confirmation shall be displayed
 * @param millisTillConfirmation time in milliseconds until the countdown should finish
 */
internal class ConfirmationCountDownTimer(
    private val countDownButton: TextView?,
    millisTillConfirmation: Long
) : CountDownTimer(millisTillConfirmation, 1.seconds.inWholeMilliseconds) {
    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds truncate, so 2999 ms left shows "2".
        countDownButton?.text = millisUntilFinished.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toString()
    }

    /**
     * Nothing happens at the end, so the button keeps its last shown value.
     */
    override fun onFinish() = Unit
}
