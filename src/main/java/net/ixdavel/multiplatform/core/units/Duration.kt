/*
 * Immutable duration whose private constructor forces creation through the companion factories;
 * arithmetic returns new values, and each unit getter comes under several alias names.
 */
package net.ixdavel.multiplatform.core.units

import kotlinx.serialization.Serializable
import kotlin.math.roundToLong

/**
 * A duration, kept in whole milliseconds. The whole-unit getters truncate toward zero, so 119 s
 * gives 1 minute.
 */
@Serializable
data class Duration private constructor(private val milliseconds: Long) : Comparable<Duration>,
    java.io.Serializable {

    fun milliseconds(): Long = milliseconds
    fun inWholeMilliseconds(): Long = milliseconds
    fun wholeMilliseconds(): Long = milliseconds
    /**
     * Long division, so −1500 ms gives −1 s.
     */
    fun seconds(): Long = milliseconds / MILLISECONDS_PER_SECOND
    fun inWholeSeconds(): Long = seconds()
    fun wholeSeconds(): Long = seconds()
    fun minutes(): Long = milliseconds / MILLISECONDS_PER_MINUTE
    fun inWholeMinutes(): Long = minutes()
    fun hours(): Long = milliseconds / MILLISECONDS_PER_HOUR
    fun inWholeHours(): Long = hours()

    /**
     * Long addition and subtraction overflow without an error.
     */
    operator fun plus(other: Duration) = fromMilliseconds(milliseconds + other.milliseconds)
    operator fun minus(other: Duration) = fromMilliseconds(milliseconds - other.milliseconds)
    /**
     * Rounded to the nearest millisecond: 3 ms × 0.5 = 1.5 becomes 2 ms, and a NaN product makes
     * roundToLong throw.
     */
    operator fun times(factor: Number) = fromMilliseconds((milliseconds * factor.toDouble()).roundToLong())
    /**
     * Dividing by 0 gives infinity, which roundToLong clamps to Long.MAX_VALUE ms; 0 ms / 0 is NaN
     * and throws.
     */
    operator fun div(divisor: Number) = fromMilliseconds((milliseconds / divisor.toDouble()).roundToLong())
    /**
     * A zero divisor yields infinity or NaN rather than an exception.
     */
    operator fun div(other: Duration): Double = milliseconds.toDouble() / other.milliseconds
    override operator fun compareTo(other: Duration): Int = milliseconds.compareTo(other.milliseconds)

    override fun toString(): String = "$milliseconds ms"

    companion object {
        private const val MILLISECONDS_PER_SECOND = 1000L
        private const val MILLISECONDS_PER_MINUTE = 60 * MILLISECONDS_PER_SECOND
        private const val MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE

        val ZERO = Duration(0L)

        /**
         * Fractions are cut: 2.9 gives 2 ms.
         */
        fun fromMilliseconds(milliseconds: Number) = Duration(milliseconds.toLong())
        /**
         * Rounds instead of cutting: 1.0004 s gives 1000 ms.
         */
        fun fromSeconds(seconds: Number) = Duration((seconds.toDouble() * MILLISECONDS_PER_SECOND).roundToLong())
        fun fromMinutes(minutes: Number) = Duration((minutes.toDouble() * MILLISECONDS_PER_MINUTE).roundToLong())
        fun fromHours(hours: Number) = Duration((hours.toDouble() * MILLISECONDS_PER_HOUR).roundToLong())
    }
}
