/*
 * Reports the outcome of a warning report call to the client callback. Each onNext, null or not,
 * signals success, and errors are logged and wrapped in a new Exception.
 */
package net.ixdavel.blitzerde.communication.grpc.observer

import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.multiplatform.core.logging.GMLog

class ReportStreamObserver(
    private val callback: BlitzerdeClient.Callback
) : StreamObserver<Blitzerde.Warning>{
    
    override fun onNext(value: Blitzerde.Warning?) {
        value?.let { GMLog.d("Warning reported: ${it.id}") }
        callback.onSuccess()
    }
    
    override fun onError(t: Throwable) {
        GMLog.e(t)
        // This prints the trace to standard error in addition to the GMLog entry.
        t.printStackTrace()
        callback.onError(Exception(t))
    }
    
    override fun onCompleted() {
        GMLog.d("Report warning - on completed")
    }
}
