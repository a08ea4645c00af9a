/*
 * Runs blocks with coroutines to implement the shared Executor interface. One-shot and delayed
 * blocks go to a private single-thread dispatcher, periodic blocks go to Dispatchers.Default, and
 * UI blocks go to the main dispatcher. Delayed and periodic calls return a Future whose cancel
 * cancels the underlying Job.
 */
package net.ixdavel.blitzerde.concurency

import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.units.Duration

class CoroutineExecutor : Executor {

    /**
     * With a single thread, blocks from execute and executeDelayed never overlap each other.
     */
    private val newSingleThreadContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun execute(block: () -> Unit) {
        MainScope().launch(newSingleThreadContext) {
            block()
        }
    }

    override fun executeDelayed(delay: Duration, block: () -> Unit): Executor.Future {
        val job = MainScope().launch(newSingleThreadContext) {
            delay(delay.milliseconds())

            // Skips block if the job was cancelled once the delay has finished.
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
        val job = MainScope().launch {
            withContext(Dispatchers.Default) {
                // Block runs before each wait, so a 1000 ms rate with a 200 ms block repeats
                // roughly every 1200 ms, until cancel.
                while (true) {
                    ensureActive()

                    block()

                    delay(updateRate.milliseconds())
                }
            }
        }

        return object : Executor.Future {
            override fun cancel() {
                job.cancel()
            }
        }
    }

    override fun runOnUiThread(block: () -> Unit) {
        MainScope().launch(Dispatchers.Main) {
            block()
        }
    }
}
