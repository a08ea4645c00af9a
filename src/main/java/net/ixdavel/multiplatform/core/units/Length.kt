/*
 * Immutable length in meters with a private constructor, companion factories and conversions to
 * kilometers, miles and feet; arithmetic returns new values. A Length divided by a Speed gives a
 * Duration cut to whole milliseconds, e.g. 100 m at 30 m/s is 3333 ms. At zero speed the infinite
 * result becomes Long.MAX_VALUE ms.
 */
package net.ixdavel.multiplatform.core.units

import kotlinx.serialization.Serializable
import kotlin.math.abs

/**
 * A length, kept in meters.
 */
@Serializable
data class Length private constructor(private val meters: Double) : Comparable<Length>,
    java.io.Serializable {

    fun meters(): Double = meters
    fun inMeters(): Double = meters
    fun kilometers(): Double = meters / METERS_PER_KILOMETER
    fun inKilometers(): Double = kilometers()
    fun miles(): Double = meters / METERS_PER_MILE
    fun inMiles(): Double = miles()
    fun feet(): Double = meters / METERS_PER_FOOT
    fun inFeet(): Double = feet()

    operator fun plus(other: Length) = fromMeters(meters + other.meters)
    operator fun minus(other: Length) = fromMeters(meters - other.meters)
    operator fun times(factor: Number) = fromMeters(meters * factor.toDouble())
    operator fun div(divisor: Number) = fromMeters(meters / divisor.toDouble())
    /**
     * Dividing by ZERO gives infinity or NaN, not an exception.
     */
    operator fun div(other: Length): Double = meters / other.meters
    operator fun unaryMinus() = fromMeters(-meters)
    /**
     * Double.compareTo ranks NaN above every value and −0.0 below 0.0.
     */
    override operator fun compareTo(other: Length): Int = meters.compareTo(other.meters)

    fun abs() = fromMeters(abs(meters))

    override fun toString(): String = "$meters m"

    companion object {
        const val METERS_PER_KILOMETER = 1000.0
        /**
         * International mile, so fromMiles(1) is 1609.344 m.
         */
        const val METERS_PER_MILE = 1609.344
        /**
         * One meter is about 3.28 feet.
         */
        const val METERS_PER_FOOT = 0.3048

        val ZERO = Length(0.0)

        fun fromMeters(meters: Number) = Length(meters.toDouble())
        fun fromKilometers(kilometers: Number) = Length(kilometers.toDouble() * METERS_PER_KILOMETER)
        fun fromMiles(miles: Number) = Length(miles.toDouble() * METERS_PER_MILE)
        fun fromFeet(feet: Number) = Length(feet.toDouble() * METERS_PER_FOOT)
    }
}

/** Time needed to cover this length at the given speed. */
operator fun Length.div(speed: Speed): Duration =
    Duration.fromMilliseconds(inMeters() / speed.inMs() * 1000)
