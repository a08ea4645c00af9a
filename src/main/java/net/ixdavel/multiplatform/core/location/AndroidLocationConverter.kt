/*
 * Converts between android.location.Location and the app's Location model in both directions.
 * Inbound conversion fills gaps: the provider becomes "unknown", a time of 0 is replaced by
 * timeProvider's clock, a missing or zero bearing becomes a null heading, and a missing speed
 * becomes zero. Outbound conversion writes only provider, coordinates, speed, bearing and
 * accuracy; altitude, timestamp and level are dropped.
 */
package net.ixdavel.multiplatform.core.location

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed

class AndroidLocationConverter(
    private val timeProvider: TimeProvider
) : LocationConverter {
    override fun convert(location: android.location.Location): Location {
        val provider = location.provider ?: "unknown"
        // The timestamp is taken from the Android fix's own time, or from timeProvider at
        // conversion time when the fix carries none.
        val milliseconds = location.time.takeIf { it > 0L } ?: timeProvider.currentTimeMillis
        val latLng = LatLng(location.latitude, location.longitude)
        val altitude = Length.fromMeters(location.altitude)
        val bearing = location.bearing.toDouble()

        // A bearing of exactly 0 counts as no heading, so a fix pointing due north yields heading
        // null.
        val heading = if (location.hasBearing() && (location.bearing != 0f)) {
            bearing
        } else {
            null
        }

        val speed = convertSpeed(location)

        val accuracy = Length.fromMeters(location.accuracy)

        return Location(
            provider = provider,
            timestamp = milliseconds,
            latLng = latLng,
            altitude = altitude,
            heading = heading,
            speed = speed,
            accuracy = accuracy
        )
    }


    private fun convertSpeed(location: android.location.Location): Speed {
        // Any exception while reading speed gives Speed.ZERO, so conversion itself does not fail.
        return try {
            if (location.hasSpeed()) {
                Speed.fromMs(location.speed)
            } else {
                Speed.ZERO
            }
        } catch (exception: Exception) {
            Speed.ZERO
        }
    }

    /**
     * Speed and accuracy are set only when present; otherwise the Android object keeps its own
     * defaults.
     */
    override fun convert(location: Location): android.location.Location {
        val androidLocation = android.location.Location(location.provider)
        androidLocation.latitude = location.latLng.latitude
        androidLocation.longitude = location.latLng.longitude
        location.speed?.let {
            androidLocation.speed = it.ms().toFloat()
        }
        // A null heading is written as bearing 0, which the inbound conversion reads back as null.
        androidLocation.bearing = (location.heading ?: 0.0).toFloat()
        location.accuracy?.let {
            androidLocation.accuracy = it.meters().toFloat()
        }
        return androidLocation
    }
}
