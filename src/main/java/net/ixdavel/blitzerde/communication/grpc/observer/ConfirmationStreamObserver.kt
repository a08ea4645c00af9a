/*
 * Reports the outcome of a warning confirmation call to the client callback. Any onNext, even one
 * with a null value, counts as success, and errors are logged and passed on wrapped in a new
 * Exception.
 */
package net.ixdavel.blitzerde.communication.grpc.observer

import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.multiplatform.core.logging.GMLog

class ConfirmationStreamObserver(
    private val callback: BlitzerdeClient.Callback
) : StreamObserver<Blitzerde.ConfirmWarningResponse> {
    
    override fun onNext(confirmWarningResponse: Blitzerde.ConfirmWarningResponse?) {
        confirmWarningResponse?.let {
            GMLog.d("confirmWarning - onNext: $confirmWarningResponse")
        }
        // This runs for every message, so several responses would call onSuccess several times.
        callback.onSuccess()
    }
    
    override fun onError(t: Throwable) {
        GMLog.e(t)
        callback.onError(Exception(t))
    }
    
    /**
     * Completion only logs, because success was already signalled from onNext.
     */
    override fun onCompleted() {
        GMLog.d("confirmWarning - onCompleted")
    }
}
