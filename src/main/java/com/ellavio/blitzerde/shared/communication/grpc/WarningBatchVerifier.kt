/*
 * Checks that batched warning updates add up to the announced total, and calls onIncompleteBatch
 * when they do not or when the last batch is late. Updates must reach track in order. The batch
 * with index 0 resets the running count and starts a 30 second timer on the given scope. Each
 * batch then adds its warningCount, and the last batch stops the timer and compares the sum with
 * totalWarningsCount.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class WarningBatchVerifier(
    private val scope: CoroutineScope,
    private val onIncompleteBatch: () -> Unit,
) {
    /**
     * Sum of warningCount since the last batch with index 0. Non-batched updates and completed
     * checks do not reset it.
     */
    private var receivedWarningsCount = 0

    /**
     * Assigning a new job cancels the old one, so a repeated first batch restarts the 30 second
     * window instead of stacking timers.
     */
    private var verificationTimeoutJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    fun track(batchUpdate: WarningBatchUpdate) {
        if (!isBatchedResponse(batchUpdate)) {
            AppLogger.d(TAG) { "Non batched response received -> skipping batch verification" }
            return
        }

        // Only index 0 starts the timer, so a run whose first batch is missing is checked only
        // when its last batch arrives.
        if (batchUpdate.batchIndex == 0) {
            AppLogger.i(TAG) { "First batch received -> resetting received warnings count" }
            receivedWarningsCount = 0
            startVerificationTimeout()
        }

        AppLogger.i(TAG) {
            "Tracking batch[${batchUpdate.batchIndex}/${batchUpdate.totalBatches}] with ${batchUpdate.warningCount} warnings"
        }
        receivedWarningsCount += batchUpdate.warningCount

        // This runs after adding the count, so the last batch's own warnings are part of the
        // comparison.
        if (isLastBatch(batchUpdate)) {
            verifyReceivedWarnings(batchUpdate)
        }
    }

    /**
     * A totalBatches of zero or less marks a response that is not batched.
     */
    private fun isBatchedResponse(batchUpdate: WarningBatchUpdate) = batchUpdate.totalBatches > 0

    /**
     * With totalBatches 3, the last batch has index 2. It is matched by index, not by how many
     * batches were counted.
     */
    private fun isLastBatch(batchUpdate: WarningBatchUpdate) =
        batchUpdate.batchIndex == batchUpdate.totalBatches - 1

    private fun startVerificationTimeout() {
        verificationTimeoutJob = scope.launch {
            delay(VERIFICATION_TIMEOUT_SEC.seconds)
            AppLogger.i(TAG) { "Batch not verified within ${VERIFICATION_TIMEOUT_SEC}s -> requesting full update" }
            onIncompleteBatch()
        }
    }

    private fun verifyReceivedWarnings(batchUpdate: WarningBatchUpdate) {
        // The timer is cancelled first so that a failed comparison does not call onIncompleteBatch
        // a second time once the timeout ends.
        verificationTimeoutJob?.cancel()
        val expectedWarningsCount = batchUpdate.totalWarningsCount
        if (receivedWarningsCount == expectedWarningsCount) {
            AppLogger.i(TAG) { "All $expectedWarningsCount warnings received -> batch complete" }
        } else {
            AppLogger.i(TAG) {
                "Incomplete warning data: received[$receivedWarningsCount] " +
                        "expected[$expectedWarningsCount] -> requesting full update"
            }
            onIncompleteBatch()
        }
    }

    private companion object {
        const val TAG = "WarningBatchVerifier"
        const val VERIFICATION_TIMEOUT_SEC = 30L
    }
}
