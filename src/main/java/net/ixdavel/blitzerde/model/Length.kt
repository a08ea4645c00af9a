/*
 * Value type for distances whose arithmetic and ordering act on the meter value and return new
 * instances. Kilometers convert by 1000, so fromKilometers(1.5) holds 1500.0 meters and
 * inKilometers reads 1.5 back.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * A distance, held in meters. Lengths compare and add by their meters.
 */
@Serializable
data class Length(val inMeters: Double) : Comparable<Length> {

    val inKilometers: Double
        get() = inMeters / METERS_PER_KILOMETER

    operator fun plus(other: Length): Length = Length(inMeters + other.inMeters)

    operator fun minus(other: Length): Length = Length(inMeters - other.inMeters)

    /**
     * Uses Double.compareTo, so NaN sorts above every length and -0.0 below 0.0.
     */
    override fun compareTo(other: Length): Int = inMeters.compareTo(other.inMeters)

    companion object {
        private const val METERS_PER_KILOMETER = 1000.0

        val ZERO = Length(0.0)

        fun fromMeters(meters: Double): Length = Length(meters)

        fun fromKilometers(kilometers: Double): Length = Length(kilometers * METERS_PER_KILOMETER)
    }
}
