/*
 * Wraps a millisecond count since the Unix epoch in a serializable value type that converts to and
 * from kotlin.time Duration, compares instants, and shifts them by durations; now() reads the
 * current time from Time.currentTimeMs.
 */
package net.ixdavel.blitzerde.model

import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.serialization.Serializable

import net.ixdavel.blitzerde.time.Time

@Serializable
public data class Timestamp(private val millisecondsSince1970: Long) {

    public fun toDuration(): Duration = millisecondsSince1970.toDuration(DurationUnit.MILLISECONDS)

    public fun toMillisecondsSince1970(): Long = millisecondsSince1970

    /**
     * This is a plain method rather than an operator, so callers write a.compareTo(b) < 0 instead
     * of using <.
     */
    public fun compareTo(other: Timestamp): Int = millisecondsSince1970.compareTo(other.millisecondsSince1970)

    /**
     * The absolute value makes the result order-independent: 1000 ms and 4000 ms give 3 s either
     * way.
     */
    public fun delta(other: Timestamp): Duration = abs(this.millisecondsSince1970 - other.millisecondsSince1970).toDuration(DurationUnit.MILLISECONDS)

    /**
     * inWholeMilliseconds drops sub-millisecond parts, so subtracting 1.7 ms shifts the timestamp
     * by 1 ms; plus below behaves the same way.
     */
    public operator fun minus(other: Duration): Timestamp = Timestamp(millisecondsSince1970 - other.inWholeMilliseconds)

    public operator fun plus(other: Duration): Timestamp = Timestamp(millisecondsSince1970 + other.inWholeMilliseconds)

    public companion object {

        public fun now(): Timestamp = Timestamp(Time.currentTimeMs)

        public fun fromDuration(duration: Duration): Timestamp = Timestamp(duration.inWholeMilliseconds)

        public fun fromMilliseconds(millisecondsSince1970: Long): Timestamp = Timestamp(millisecondsSince1970)
    }
}
