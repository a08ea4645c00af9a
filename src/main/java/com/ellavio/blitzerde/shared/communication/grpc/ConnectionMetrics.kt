/*
 * An immutable snapshot of accumulated online time, offline time and the number of offline
 * transitions.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import kotlin.time.Duration

data class ConnectionMetrics(
    val onlineDuration: Duration = Duration.ZERO,
    val offlineDuration: Duration = Duration.ZERO,
    val offlineCount: Int = 0
)
