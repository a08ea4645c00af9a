/*
 * Bridges the report-warning gRPC stream to a client callback: each warning received is logged and
 * signals success, while an error is logged, printed and signals failure.
 */
package com.ellavio.blitzerde.shared.communication.grpc.observer

import com.ellavio.blitzerde.shared.logging.AppLogger
import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.communication.BlitzerdeClient

class ReportStreamObserver(private val callback: BlitzerdeClient.Callback) :
    StreamObserver<Blitzerde.Warning> {
    override fun onNext(value: Blitzerde.Warning?) {
        value?.let {
            AppLogger.d { "Warning reported: $it" }
        }

        // Called whether or not the warning is null.
        callback.onSuccess()
    }

    override fun onError(t: Throwable) {
        AppLogger.e(t)
        t.printStackTrace()

        callback.onError(Exception(t))
    }

    override fun onCompleted() {
        AppLogger.d { "Report warning - on completed" }
    }
}
