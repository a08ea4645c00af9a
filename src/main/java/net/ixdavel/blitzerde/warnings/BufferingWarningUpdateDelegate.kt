/*
 * Wraps a warning listener so that bursts of onUpdate calls are merged and forwarded as one call.
 * Each onUpdate merges its lists into a shared buffer under this object's lock, then launches a
 * delayed flush on the scope, which cancels any flush still pending. A flush reaches the wrapped
 * listener only once no new call has arrived for maxDelay (500 ms by default). The flush takes and
 * clears the buffer in one locked step and forwards its contents on Dispatchers.Default.
 */
package net.ixdavel.blitzerde.warnings

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Warning

class BufferingWarningUpdateDelegate(
    private val warningUpdatedListener: BlitzerdeClient.WarningUpdatedListener,
    private val maxDelay: Duration = DELAY_MS.toDuration(DurationUnit.MILLISECONDS),
    private val scope: CoroutineScope = MainScope()
) : BlitzerdeClient.WarningUpdatedListener {

    companion object {
        private const val TAG = "BufferingWarningUpdateDelegate"
        private const val DELAY_MS = 500
    }

    /**
     * Null means nothing is waiting to be sent; it is read and replaced only under this object's
     * lock.
     */
    private var buffer: Buffer? = null

    // Scheduling a new flush cancels the one still pending
    private var flushBufferJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    override fun onUpdate(updatedWarnings: List<Warning>, removedWarnings: List<String>) {
        synchronized(this) {
            buffer = updateBuffer(buffer, updatedWarnings, removedWarnings)
                .also { SdkLogger.d(TAG) { "Buffer updated: $it" } }
        }

        flushBufferJob = scope.launch(Dispatchers.Default) {
            SdkLogger.d(TAG) { "Waiting ${maxDelay.inWholeMilliseconds}ms before flushing buffer" }
            delay(maxDelay)

            // This covers a cancel that lands after delay has returned, because a cancel during
            // the delay already ends the coroutine there.
            if (!isActive) {
                SdkLogger.d(TAG) { "Buffer job has been canceled" }
                return@launch
            }
            // The buffer can be null here if a flush that was already running took the contents
            // this job was launched for.
            if (buffer == null) {
                SdkLogger.d(TAG) { "Buffer is null" }
                return@launch
            }

            // Snapshot then clear under the lock onUpdate merges under, so updates arriving during
            // the notify start a fresh buffer and none is cleared unsent.
            val snapshot = synchronized(this@BufferingWarningUpdateDelegate) { buffer.also { buffer = null } }
            val updatedToNotify = snapshot?.updatedWarnings.orEmpty()
            // The set is turned back into a list. Removed IDs repeated across calls are sent once,
            // while updatedWarnings keeps duplicates and their arrival order.
            val removedToNotify = snapshot?.removedWarnings?.toList().orEmpty()

            SdkLogger.d(TAG) { "Notifying listener - updated[${updatedToNotify.size}] removed[${removedToNotify.size}]" }
            warningUpdatedListener.onUpdate(updatedToNotify, removedToNotify)
        }
    }

    private fun updateBuffer(
        buffer: Buffer?,
        updatedWarnings: List<Warning>,
        removedWarnings: List<String>
    ): Buffer {
        // Appends to an existing buffer, e.g. updates [a] then [b] give [a, b], and removals {x}
        // plus [x, y] give {x, y}. With no buffer, a new one is started.
        return buffer?.copy(
            updatedWarnings = buffer.updatedWarnings + updatedWarnings,
            removedWarnings = buffer.removedWarnings + removedWarnings
        ) ?: Buffer(updatedWarnings, removedWarnings.toSet())
    }

    /**
     * The buffer is immutable, and each merge builds a new copy, so a snapshot held by a flush is
     * not changed by later merges.
     */
    private data class Buffer(
        val updatedWarnings: List<Warning>,
        val removedWarnings: Set<String>
    ) {
        /**
         * Logs only the counts, not the warnings themselves.
         */
        override fun toString(): String {
            return "Buffer(updatedWarnings=${updatedWarnings.size}, removedWarnings=${removedWarnings.size})"
        }
    }
}
