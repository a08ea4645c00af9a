/*
 * Immutable snapshot of connection statistics: time spent online and offline, and how many times
 * the connection was lost.
 */
package net.ixdavel.blitzerde.communication.grpc

import net.ixdavel.multiplatform.core.units.Duration

data class ConnectionMetrics(
    val onlineDuration: Duration = Duration.ZERO,
    val offlineDuration: Duration = Duration.ZERO,
    val offlineCount: Int = 0
)
