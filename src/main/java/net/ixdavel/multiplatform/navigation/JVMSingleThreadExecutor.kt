/*
 * Runs work on one background thread with scheduling support, while UI work is handed to a
 * supplied executor. Delayed and repeating tasks come back as Executor.Future objects, and their
 * cancel interrupts a task that is running.
 */
package net.ixdavel.multiplatform.navigation

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.units.Duration

/**
 * Implementation of [Executor] that uses a [ScheduledExecutorService] as implementation.
 */
class JVMSingleThreadExecutor(
    private val mainThreadExecutor: java.util.concurrent.Executor
) : Executor {

    /**
     * There is one worker thread, so background, delayed and periodic tasks never run at the same
     * time as each other.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /** See [Executor.runOnUiThread] */
    override fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute(block)
    }

    /** See [Executor.execute] */
    override fun execute(block: () -> Unit) {
        executor.execute(block)
    }

    /** See [Executor.executeDelayed] */
    override fun executeDelayed(delay: Duration, block: () -> Unit): Executor.Future {
        val future = executor.schedule(
            { block() },
            delay.milliseconds(),
            TimeUnit.MILLISECONDS
        )

        return object : Executor.Future {
            override fun cancel() {
                future.cancel(true)
            }
        }
    }

    /** See [Executor.schedule] */
    override fun schedule(updateRate: Duration, block: () -> Unit): Executor.Future {
        // The first run starts at once. If a run takes longer than updateRate, the next one starts
        // late rather than overlapping. An uncaught exception stops all further runs.
        val future = executor.scheduleAtFixedRate(
            block,
            0L,
            updateRate.milliseconds(),
            TimeUnit.MILLISECONDS
        )

        return object : Executor.Future {
            override fun cancel() {
                future.cancel(true)
            }
        }
    }
}
