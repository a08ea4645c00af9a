/*
 * Runs an action at most once per interval, one second by default, timed from when the last run
 * began; a call that comes too soon is skipped and returns false.
 */
package com.ellavio.blitzerde.shared

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

class Throttler(
    private val interval: Duration = 1.toDuration(DurationUnit.SECONDS)
) {
    private var lastExecutionTime: Instant? = null

    @Synchronized
    fun tryRun(action: () -> Unit): Boolean {
        val now = Clock.System.now()
        // A null last time counts as the distant past, so the first call always runs; if action
        // throws, the time stays unchanged and the next call may run.
        if (now - (lastExecutionTime ?: Instant.DISTANT_PAST) >= interval) {
            action()
            lastExecutionTime = now
            return true
        }
        return false
    }
}
