/*
 * Location value model: provider, timestamp, coordinates and optional altitude, heading, speed,
 * accuracy and level. Instances whose class is exactly Location are frozen through Freezable as
 * soon as they are constructed; subclass instances are not frozen by this init. equals and
 * hashCode cover every field except level.
 */
package net.ixdavel.multiplatform.core.location

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed

open class Location(
    val provider: String = "no provider",
    val timestamp: Long = 0L,
    val latLng: LatLng,
    val altitude: Length? = null,
    val heading: Double? = null,
    val speed: Speed? = null,
    val accuracy: Length? = null,
    val level: Int? = null
) : Freezable() {

    init {
        // The exact-class check means a subclass must handle its own freezing.
        if (javaClass == Location::class.java) freezeObject()
    }

    /**
     * The copy is always a plain Location, and so frozen, even when the source is a subclass
     * instance.
     */
    constructor(location: Location) : this(
        location.provider,
        location.timestamp,
        location.latLng,
        location.altitude,
        location.heading,
        location.speed,
        location.accuracy,
        location.level
    )

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class comparison means a Location never equals a subclass instance that has
        // identical fields.
        if (javaClass != other?.javaClass) return false
        other as Location
        if (provider != other.provider) return false
        if (timestamp != other.timestamp) return false
        if (latLng != other.latLng) return false
        if (altitude != other.altitude) return false
        if (heading != other.heading) return false
        if (speed != other.speed) return false
        if (accuracy != other.accuracy) return false
        // Level is never compared, so locations that differ only in level are equal; hashCode
        // omits it as well, which keeps the two consistent.
        return true
    }

    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + latLng.hashCode()
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (heading?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (accuracy?.hashCode() ?: 0)
        return result
    }
}
