/*
 * Base for gRPC stream observers carrying a cancel flag that only cancel() can set, plus a check
 * recognizing UNAVAILABLE errors raised by a forced channel shutdown.
 */
package com.ellavio.blitzerde.shared.communication.grpc.observer

import io.grpc.Status
import io.grpc.stub.StreamObserver

abstract class CancelableStreamObserver<T> : StreamObserver<T> {
    var canceled = false
        private set

    fun cancel() {
        canceled = true
    }

    fun isGracefulShutdown(throwable: Throwable): Boolean {
        val status = Status.fromThrowable(throwable)
        return status.code == Status.UNAVAILABLE.code && status.description?.contains("Channel shutdownNow invoked") == true
    }
}
