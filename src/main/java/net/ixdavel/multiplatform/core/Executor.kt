package net.ixdavel.multiplatform.core

import net.ixdavel.multiplatform.core.units.Duration

/**
 * Runs blocks off the caller's thread, delayed or at a fixed rate, and on the UI thread.
 */
interface Executor {

    /** Handle of a delayed or scheduled block. */
    interface Future {
        fun cancel()
    }

    fun runOnUiThread(block: () -> Unit)

    fun execute(block: () -> Unit)

    fun executeDelayed(delay: Duration, block: () -> Unit): Future

    /** Runs the block at once and then every [updateRate] until the future is cancelled. */
    fun schedule(updateRate: Duration, block: () -> Unit): Future
}
