/*
 * Wraps a count of milliseconds since 1970 in a value that can only be built through the companion
 * factories. Comparison and delta read that count directly, while adding or subtracting a Duration
 * returns a new instance.
 */
package net.ixdavel.multiplatform.core.units

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.time.Time
import kotlin.math.abs

@Serializable
data class Timestamp private constructor(private val millisecondsSince1970: Long): Freezable(),
    net.ixdavel.multiplatform.core.Serializable {

    init {
        freezeObject()
    }

    fun wholeMilliseconds() = millisecondsSince1970
    /**
     * Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
     */
    fun wholeSeconds() = millisecondsSince1970 / SECONDS_TO_MILLISECONDS

    companion object {
        const val SECONDS_TO_MILLISECONDS = 1000
        fun fromMilliseconds(milliseconds: Long) = Timestamp(milliseconds)
        fun fromSeconds(seconds: Long) = Timestamp(seconds * SECONDS_TO_MILLISECONDS)
        fun now() = Timestamp.fromMilliseconds(Time.currentTimeMs)
    }

    operator fun compareTo(other: Timestamp): Int =
        this.millisecondsSince1970.compareTo(other.millisecondsSince1970)

    /**
     * abs makes the result independent of order: 5000 ms against 2000 ms gives 3000 ms either way
     * round.
     */
    fun delta(other: Timestamp): Duration =
            Duration.fromMilliseconds(
                    abs(this.millisecondsSince1970 - other.millisecondsSince1970))

    operator fun minus(other: Duration) = fromMilliseconds(
            millisecondsSince1970 - other.inWholeMilliseconds())

    operator fun plus(other: Duration) = fromMilliseconds(
            millisecondsSince1970 + other.inWholeMilliseconds())
}
