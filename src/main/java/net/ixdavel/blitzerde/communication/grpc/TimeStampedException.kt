/*
 * An exception that records when it was built and carries either a message or a cause, never both.
 */
package net.ixdavel.blitzerde.communication.grpc

import net.ixdavel.multiplatform.core.units.Timestamp

class TimeStampedException private constructor(
    message: String?,
    throwable: Throwable?
) : Exception(message, throwable) {
    
    /**
     * Set during construction, not when the exception is thrown.
     */
    val timestamp: Timestamp = Timestamp.now()
    
    constructor(message: String) : this(message, null)
    
    constructor(throwable: Throwable) : this(null, throwable)
}
