package com.ellavio.blitzerde.shared.monitoring.cpu

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A utility class to simulate high CPU usage by busy-looping on every available core.
 * Designed for stress testing.
 */
class CpuBurner(private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)) {

    private val running = AtomicBoolean(false)
    private val jobs = mutableListOf<Job>()
    private val cores = Runtime.getRuntime().availableProcessors()

    /**
     * Starts a continuous burn of **100% CPU** on all available cores.
     */
    fun start() {
        // Only the call that flips the flag from false to true launches workers; later calls
        // return while a burn is running.
        if (running.getAndSet(true)) return

        // For each core, launch a coroutine that burns 100% of its CPU.
        for (core in 0 until cores) {
            // The loop body never suspends, so cancel alone cannot stop it; clearing the running
            // flag is what ends it.
            jobs += scope.launch {
                // Burn CPU by spinning until stopped or cancelled.
                while (running.get() && isActive) {
                }
            }
        }
    }

    /**
     * Runs a CPU burn for a specific duration in milliseconds and then stops.
     * Suspends until the burn has finished.
     * @param durationMs The time in milliseconds to run the burn.
     */
    suspend fun burnFor(durationMs: Long) {
        coroutineScope {
            start()
            delay(durationMs)
            stop()
        }
    }

    /**
     * Stops all CPU burning coroutines.
     */
    fun stop() {
        // Cleared before cancelling, because the spinning loops only exit when they read this
        // flag.
        running.set(false)
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
