/*
 * Immutable snapshot of stream traffic: counts and timestamps of data in and out, retries,
 * connection state, and the last exception.
 */
package net.ixdavel.blitzerde.communication.grpc

import net.ixdavel.multiplatform.core.units.Timestamp

data class Metrics(
    val retryCount: Int? = null,
    val countIn: Long = 0,
    val countOut: Long = 0,
    val lastDataInTimestamp: Timestamp? = null,
    val lastDataOutTimestamp: Timestamp? = null,
    val connectionState: String? = null,
    val lastException: TimeStampedException? = null
)
