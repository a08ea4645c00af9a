/*
 * Gives process-wide access to the main thread: a check for whether the caller is on it, and a
 * runner that calls a block inline there or posts it to the main Handler.
 */
package net.ixdavel.multiplatform.core.concurrency

import android.os.Handler
import android.os.Looper

object MainThread {

    private val handler = Handler(Looper.getMainLooper())

    fun isCurrentThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

    fun execute(block: () -> Unit) {
        // Run directly when already on the handler's (main) thread
        if (handler.looper.thread.id == Thread.currentThread().id) {
            block()
        } else {
            handler.post { block() }
        }
    }
}
