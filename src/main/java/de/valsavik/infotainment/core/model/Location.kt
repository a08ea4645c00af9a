package de.valsavik.infotainment.core.model

import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Represents a geographical location with additional data points.
 *
 * The `Location` class encapsulates a specific geographical point, consisting of latitude and longitude.
 * It optionally includes the speed and heading of the movement.
 *
 * @property timestamp The moment in time when the location was recorded.
 * @property latLng The geographical coordinates (latitude and longitude) of the location.
 * @property speedKmh The optional speed of movement in kilometers per hour (KMH).
 *                    This value is null if speed data is not available.
 * @property heading The optional heading/direction of movement as an angle.
 *                   This value is null if directional data is unavailable.
 */
data class Location(
    val timestamp: Instant,
    val latLng: LatLng,
    val speedKmh: Double?,
    val heading: Double?
) {
    /**
     * Creates a location with the given coordinates, speed and heading;
     * the timestamp is set to the current time.
     */
    constructor(latLng: LatLng, speedKmh: Double? = null, heading: Double? = null) : this(
        Clock.System.now(), latLng, speedKmh, heading
    )
}
