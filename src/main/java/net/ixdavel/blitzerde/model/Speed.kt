package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * A speed, held in meters per second. Speeds compare by their meters per second.
 */
@Serializable
data class Speed(val inMs: Double) : Comparable<Speed> {

    val inKmh: Double
        get() = inMs * KMH_PER_MS

    val inMph: Double
        get() = inMs * MPH_PER_MS

    override fun compareTo(other: Speed): Int = inMs.compareTo(other.inMs)

    companion object {
        private const val KMH_PER_MS = 3.6
        private const val MPH_PER_MS = 3600.0 / 1609.344

        val zero = Speed(0.0)

        fun fromMs(metersPerSecond: Double): Speed = Speed(metersPerSecond)

        fun fromKmh(kmh: Double): Speed = Speed(kmh / KMH_PER_MS)
    }
}

// Convenience for speed definitions
val Double.ms get() = Speed.fromMs(this)
/**
 * Declared on Double only here, so write 50.0.kmh, not 50.kmh.
 */
val Double.kmh get() = Speed.fromKmh(this)
