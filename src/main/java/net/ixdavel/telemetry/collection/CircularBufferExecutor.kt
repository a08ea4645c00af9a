package net.ixdavel.telemetry.collection

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs jobs one after another on a single background thread. At most capacity jobs wait; when the
 * buffer is full the oldest waiting job is dropped to make room for the new one.
 */
class CircularBufferExecutor(capacity: Int) : Executor {

    private val executor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS,
        ArrayBlockingQueue(capacity),
        ThreadPoolExecutor.DiscardOldestPolicy()
    )

    override fun execute(command: Runnable) {
        executor.execute(command)
    }
}
