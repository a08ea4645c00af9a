/*
 * Converts the navigation library's length, duration and timestamp types into Android for Cars
 * Distance values and java.time ZonedDateTime values in the device's default time zone.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.model.Distance
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter

fun Length.toDistance(measurementSystem: MeasurementSystem): Distance {
    return convertDistance(RoundedDistanceConverter().convert(this, measurementSystem))
}

/**
 * Maps the converter's unit string to a Distance unit; an unrecognised string falls back to meters
 * without rescaling the value.
 */
fun convertDistance(result: DistanceConverter.Result): Distance =
    Distance.create(
        /* displayDistance = */ result.value.toDouble(),
        /* displayUnit = */ when (result.unit) {
            "m" -> Distance.UNIT_METERS
            "km" -> Distance.UNIT_KILOMETERS
            "mi" -> Distance.UNIT_MILES
            "ft" -> Distance.UNIT_FEET
            else -> Distance.UNIT_METERS
        },
    )

/**
 * Treats the duration as an offset from the current time, e.g. 10 minutes gives now plus 600000
 * ms.
 */
fun Duration.toZonedDateTime(): ZonedDateTime =
    ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(Time.currentTimeMs + inWholeMilliseconds()),
        ZoneId.systemDefault(),
    )

/**
 * The receiver is read as milliseconds since the epoch.
 */
fun Long.toZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

fun Timestamp.toZonedDateTime(): ZonedDateTime =
    ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(wholeMilliseconds()),
        ZoneId.systemDefault(),
    )
