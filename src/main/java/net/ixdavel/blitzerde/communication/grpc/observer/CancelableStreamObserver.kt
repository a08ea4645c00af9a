/*
 * A base gRPC stream observer with a one-way cancel flag that subclasses can check.
 */
package net.ixdavel.blitzerde.communication.grpc.observer

import io.grpc.Status
import io.grpc.stub.StreamObserver

abstract class CancelableStreamObserver<T> : StreamObserver<T> {
    
    var canceled = false
        private set
    
    fun isGracefulShutdown(throwable: Throwable): Boolean {
        val status = Status.fromThrowable(throwable)
        
        // True only for an UNAVAILABLE status whose description mentions shutdownNow; a null
        // description gives false.
        return status?.code == Status.UNAVAILABLE.code &&
               status.description?.contains("Channel shutdownNow invoked") == true
    }
    
    fun cancel() {
        canceled = true
    }
}
