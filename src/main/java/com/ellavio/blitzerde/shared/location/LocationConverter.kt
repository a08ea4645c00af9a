/*
 * Converts between the platform's android.location.Location and the model Location in both
 * directions, filling in defaults where the platform fix lacks a value. The providers call
 * toLocation on every fix they receive, while toAndroidLocation copies back only provider,
 * position, speed, bearing and accuracy.
 */
package com.ellavio.blitzerde.shared.location

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed

/**
 * The timestamp is the fix time of the platform location, or the time of the conversion when the
 * fix carries none.
 */
fun android.location.Location.toLocation(): Location {
    // A bearing of exactly 0 counts as a missing bearing, so a fix heading due north gets a null
    // heading. toAndroidLocation writes a null heading back as 0, so a round trip stays stable.
    return Location(
        provider = provider ?: "unknown",
        timestamp = time.takeIf { it > 0L } ?: System.currentTimeMillis(),
        latLng = LatLng(latitude, longitude),
        altitude = Length.fromMeters(altitude),
        heading = bearing.toDouble().takeIf { hasBearing() && bearing != 0F },
        speed = convertSpeed(this),
        accuracy = Length.fromMeters(accuracy.toDouble())
    )
}

private fun convertSpeed(location: android.location.Location): Speed {
    return try {
        if (location.hasSpeed()) Speed.fromMs(location.speed.toDouble()) else Speed.zero
    } catch (e: Exception) {
        Speed.zero
    }
}

fun Location.toAndroidLocation(): android.location.Location {
    val location = this
    val androidLocation = android.location.Location(location.provider)
    androidLocation.latitude = location.latLng.latitude
    androidLocation.longitude = location.latLng.longitude

    location.speed?.let { androidLocation.speed = it.inMs.toFloat() }
    androidLocation.bearing = location.heading?.toFloat() ?: 0F
    location.accuracy?.let { accuracy -> androidLocation.accuracy = accuracy.inMeters.toFloat() }

    return androidLocation
}
