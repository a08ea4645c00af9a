package com.ellavio.blitzerde.shared.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed

class LocationConverter {
    fun convert(location: android.location.Location): Location {
        return Location(
            provider = location.provider ?: "unknown",
            timestampUtcMs = System.currentTimeMillis(),
            latLng = LatLng(location.latitude, location.longitude),
            altitude = Length.fromMeters(location.altitude),
            heading = location.bearing.toDouble().takeIf { location.hasBearing() && location.bearing != 0F },
            speed = convertSpeed(location),
            accuracy = Length.fromMeters(location.accuracy.toDouble())
        )
    }

    private fun convertSpeed(location: android.location.Location): Speed {
        return try {
            if (location.hasSpeed()) Speed.fromMs(location.speed.toDouble()) else Speed.ZERO
        } catch (e: Exception) {
            Speed.ZERO
        }
    }

    fun convert(location: Location): android.location.Location {
        val bundle = android.location.Location(location.provider)
        bundle.latitude = location.latLng.latitude
        bundle.longitude = location.latLng.longitude

        location.speed?.let { bundle.speed = it.inMs().toFloat() }
        // A null heading becomes bearing 0, which converts back to null. Altitude and timestamp
        // are not copied.
        bundle.bearing = location.heading?.toFloat() ?: 0F
        location.accuracy?.let { accuracy -> bundle.accuracy = accuracy.inMeters().toFloat() }

        return bundle
    }
}
