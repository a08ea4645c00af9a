/*
 * Formats a Timestamp through Date in the default locale's date-time style, and builds a Timestamp
 * from a Long read as milliseconds, the same scale that format passes to Date.
 */
package com.ellavio.blitzerde.shared.utils

import android.icu.text.SimpleDateFormat
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.model.Timestamp

fun Timestamp.format(): String =
    SimpleDateFormat.getDateTimeInstance().format(Date(this.toDuration().inWholeMilliseconds))

fun Long.toTimestamp(): Timestamp =
    Timestamp.fromDuration(this.toDuration(DurationUnit.MILLISECONDS))
