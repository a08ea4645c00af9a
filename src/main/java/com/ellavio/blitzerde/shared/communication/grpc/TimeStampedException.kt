/*
 * An exception that records its creation time. Only the message-only constructor is public, so its
 * cause is always null.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import net.ixdavel.blitzerde.model.Timestamp

class TimeStampedException private constructor(message: String, cause: Throwable?) : Exception(message, cause) {
    val timestamp = Timestamp.now()

    constructor(message: String) : this(message, null)
}
