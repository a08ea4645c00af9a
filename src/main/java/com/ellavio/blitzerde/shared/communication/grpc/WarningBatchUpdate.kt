/*
 * Progress of one batch in a batched warning response, as consumed by WarningBatchVerifier.track.
 */
package com.ellavio.blitzerde.shared.communication.grpc

data class WarningBatchUpdate(
    val batchIndex: Int,
    val totalBatches: Int,
    val totalWarningsCount: Int,
    val warningCount: Int,
)
