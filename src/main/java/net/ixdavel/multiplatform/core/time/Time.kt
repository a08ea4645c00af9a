/*
 * Wall-clock milliseconds now, and since this object was first initialized.
 */
package net.ixdavel.multiplatform.core.time

object Time {
    private val startTime = System.currentTimeMillis()

    val currentTimeMs: Long
        get() = System.currentTimeMillis()

    val elapsedTimeMsSinceStart: Long
        get() = currentTimeMs - startTime
}
