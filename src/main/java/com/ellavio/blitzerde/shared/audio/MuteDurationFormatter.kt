/*
 * Turns a mute duration into display text: a mm:ss countdown string and a pluralised minutes
 * label.
 */
package com.ellavio.blitzerde.shared.audio

import android.content.Context
import com.ellavio.blitzerde.shared.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

object MuteDurationFormatter {

    private val locale: Locale
        get() = Locale.getDefault()

    /**
     * The duration is formatted as if it were epoch milliseconds, so UTC keeps local offsets out
     * of it. For example, 90 seconds gives "01:30". The locale is read once, when the object is
     * created.
     */
    private val simpleDateFormat = SimpleDateFormat("mm:ss", locale).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun formatCountdown(duration: Duration): String {
        return simpleDateFormat.format(Date(duration.inWholeMilliseconds))
    }

    /**
     * The duration is truncated to whole minutes, so 90 seconds gives 1. The same count chooses
     * the plural form and fills the format argument.
     */
    fun formatLabel(context: Context, duration: Duration): String {
        val durationInMinutes = duration.inWholeMinutes.toInt()

        return context.resources.getQuantityString(
            R.plurals.unit_minutes,
            durationInMinutes,
            durationInMinutes,
        )
    }
}
