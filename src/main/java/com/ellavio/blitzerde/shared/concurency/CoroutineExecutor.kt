/*
 * Runs callbacks for the Executor interface by launching coroutines in the given scope, which
 * defaults to MainScope. One-shot and delayed blocks share one worker thread per instance, so they
 * run one at a time, while repeating blocks use the Default pool. Delayed and repeating work
 * return a Future whose cancel cancels the launched job.
 */
package com.ellavio.blitzerde.shared.concurency

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.units.Duration

class CoroutineExecutor(private val scope: CoroutineScope = MainScope()) : Executor {

    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun execute(block: () -> Unit) {
        scope.launch(dispatcher) {
            block()
        }
    }

    override fun executeDelayed(delay: Duration, block: () -> Unit): Executor.Future {
        val job = scope.launch(dispatcher) {
            delay(delay.inWholeMilliseconds())
            // Checks cancellation again before the block runs, so a Future cancelled after the
            // delay resumes still skips it.
            ensureActive()
            block()
        }

        return object : Executor.Future {
            override fun cancel() {
                job.cancel()
            }
        }
    }

    override fun schedule(updateRate: Duration, block: () -> Unit): Executor.Future {
        val job = scope.launch {
            withContext(Dispatchers.Default) {
                // Runs until the job is cancelled
                while (true) {
                    ensureActive()
                    block()
                    // The wait starts after the block finishes, so a 200 ms block with a 1000 ms
                    // rate repeats every 1200 ms.
                    delay(updateRate.inWholeMilliseconds())
                }
            }
        }

        return object : Executor.Future {
            override fun cancel() {
                job.cancel()
            }
        }
    }

    @Deprecated("Will be removed soon", ReplaceWith("Thread.runOnMainThread(...)"))
    override fun runOnUiThread(block: () -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }
}
