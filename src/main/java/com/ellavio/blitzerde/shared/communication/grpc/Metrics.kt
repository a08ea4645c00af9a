/*
 * Holds one snapshot of connection statistics: retry count, inbound and outbound counters, last
 * data times, state, last timestamped exception and active network, with counters defaulting to
 * zero and all other fields to null.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import net.ixdavel.blitzerde.model.Timestamp

data class Metrics(
    val retryCount: Int? = null,
    val countIn: Long = 0L,
    val countOut: Long = 0L,
    val lastDataInTimestamp: Timestamp? = null,
    val lastDataOutTimestamp: Timestamp? = null,
    val connectionState: String? = null,
    val lastException: TimeStampedException? = null,
    val activeNetwork: String? = null
)
