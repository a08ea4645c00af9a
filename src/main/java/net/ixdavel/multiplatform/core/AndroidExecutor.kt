/*
 * Implements Executor on two kinds of thread: background blocks go to one
 * ScheduledExecutorService, and UI blocks go to a Handler bound to the main Looper. Delayed and
 * repeating jobs are wrapped in an Executor.Future whose cancel forwards to the scheduler's own
 * future.
 */
package net.ixdavel.multiplatform.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import net.ixdavel.multiplatform.core.units.Duration

class AndroidExecutor(private val executorService: ScheduledExecutorService) : Executor {

    /**
     * With the no-argument and named constructors, a single worker thread runs the blocks one at a
     * time.
     */
    constructor() : this(Executors.newSingleThreadScheduledExecutor())

    constructor(threadName: String) : this(Executors.newSingleThreadScheduledExecutor { r -> Thread(r, threadName) })

    private val handler = Handler(Looper.getMainLooper())

    override fun runOnUiThread(block: () -> Unit) {
        // Run directly when already on the handler's (main) thread
        if (handler.looper.thread.id == Thread.currentThread().id) {
            block()
        } else {
            handler.post { block() }
        }
    }

    override fun execute(block: () -> Unit) {
        executorService.execute { block() }
    }

    override fun executeDelayed(delay: Duration, block: () -> Unit): Executor.Future {
        val future = executorService.schedule({ block() }, delay.milliseconds(), TimeUnit.MILLISECONDS)
        return object : Executor.Future {
            override fun cancel() {
                // Passing true also interrupts a block that is already running.
                future.cancel(true)
            }
        }
    }

    override fun schedule(updateRate: Duration, block: () -> Unit): Executor.Future {
        // The first run has zero delay. Under the ScheduledExecutorService contract, a block that
        // throws stops all later runs.
        val future = executorService.scheduleAtFixedRate({ block() }, 0, updateRate.milliseconds(), TimeUnit.MILLISECONDS)
        return object : Executor.Future {
            override fun cancel() {
                future.cancel(true)
            }
        }
    }
}
