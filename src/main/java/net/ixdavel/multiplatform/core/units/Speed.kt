/*
 * Immutable speed in meters per second with a private constructor, companion factories and km/h
 * and mph conversions; arithmetic returns new values. Multiplying by a Duration uses its whole
 * milliseconds and yields a Length, e.g. 10 m/s for 1500 ms gives 15 m.
 */
package net.ixdavel.multiplatform.core.units

import kotlinx.serialization.Serializable

/**
 * A speed, kept in meters per second.
 */
@Serializable
data class Speed private constructor(private val metersPerSecond: Double) : Comparable<Speed>,
    java.io.Serializable {

    fun ms(): Double = metersPerSecond
    fun inMs(): Double = metersPerSecond
    fun kmh(): Double = metersPerSecond * KMH_PER_MS
    fun inKmh(): Double = kmh()
    /**
     * Meters per second divided by meters per mile, times seconds per hour: 10 m/s is about 22.37
     * mph.
     */
    fun mph(): Double = metersPerSecond / METERS_PER_MILE * SECONDS_PER_HOUR
    fun inMph(): Double = mph()

    operator fun plus(other: Speed) = fromMs(metersPerSecond + other.metersPerSecond)
    operator fun minus(other: Speed) = fromMs(metersPerSecond - other.metersPerSecond)
    operator fun times(factor: Number) = fromMs(metersPerSecond * factor.toDouble())
    operator fun div(divisor: Number) = fromMs(metersPerSecond / divisor.toDouble())
    /**
     * A ZERO divisor yields infinity or NaN, not an exception.
     */
    operator fun div(other: Speed): Double = metersPerSecond / other.metersPerSecond
    /** Distance covered at this speed in the given time. */
    operator fun times(duration: Duration): Length =
        Length.fromMeters(metersPerSecond * duration.inWholeMilliseconds() / 1000.0)
    override operator fun compareTo(other: Speed): Int = metersPerSecond.compareTo(other.metersPerSecond)

    override fun toString(): String = "$metersPerSecond m/s"

    companion object {
        private const val KMH_PER_MS = 3.6
        private const val METERS_PER_MILE = 1609.344
        private const val SECONDS_PER_HOUR = 3600.0

        val ZERO = Speed(0.0)

        fun fromMs(metersPerSecond: Number) = Speed(metersPerSecond.toDouble())
        /**
         * 36 km/h gives 10 m/s.
         */
        fun fromKmh(kmh: Number) = Speed(kmh.toDouble() / KMH_PER_MS)
        /**
         * 60 mph gives 26.8224 m/s.
         */
        fun fromMph(mph: Number) = Speed(mph.toDouble() * METERS_PER_MILE / SECONDS_PER_HOUR)
    }
}
