package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable
import net.ixdavel.blitzerde.time.Time

/**
 * A representation of a location in time and space. The timestamp is given in milliseconds and defaults to the
 * current time.
 */
@Serializable
data class Location(
    val timestamp: Long = Time.currentTimeMs,
    val provider: String = UNKNOWN_PROVIDER,
    val latLng: LatLng,
    val altitude: Length? = null,
    val heading: Double? = null,
    val speed: Speed? = null,
    val accuracy: Length? = null,
    val level: Int? = null
) {

    /**
     * Absent optional values print as "n/a", and lengths and speed are shown as plain meters and
     * km/h so log lines stay compact and unit-consistent.
     */
    override fun toString(): String {
        return "Location(time=$timestamp, " +
                "provider='$provider', " +
                "latLng=(${latLng.latitude},${latLng.longitude}), " +
                "altM=${altitude?.inMeters ?: "n/a"}, " +
                "head=${heading ?: "n/a"}, " +
                "spdKmh=${speed?.inKmh ?: "n/a"}, " +
                "accM=${accuracy?.inMeters ?: "n/a"}, " +
                "lvl=${level ?: "n/a"})"
    }
}

/**
 * Default provider for locations built without naming a source.
 */
private const val UNKNOWN_PROVIDER = "unknown"
