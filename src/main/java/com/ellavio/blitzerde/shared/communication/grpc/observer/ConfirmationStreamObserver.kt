/*
 * Bridges the confirm-warning gRPC reply stream to a client callback: each reply is logged and
 * reported as success, while a stream error is logged and reported as failure.
 */
package com.ellavio.blitzerde.shared.communication.grpc.observer

import com.ellavio.blitzerde.shared.logging.AppLogger
import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver
import net.ixdavel.blitzerde.communication.BlitzerdeClient

class ConfirmationStreamObserver(private val callback: BlitzerdeClient.Callback) :
    StreamObserver<Blitzerde.ConfirmWarningResponse> {
    override fun onNext(confirmWarningResponse: Blitzerde.ConfirmWarningResponse?) {
        confirmWarningResponse?.let {
            AppLogger.d { "confirmWarning - onNext: $confirmWarningResponse" }
        }

        // Runs even when the reply is null, so success is signaled once per onNext call.
        callback.onSuccess()
    }

    override fun onError(t: Throwable) {
        AppLogger.e(t)
        // The throwable is wrapped as the cause of a new Exception for the callback.
        callback.onError(Exception(t))
    }

    override fun onCompleted() {
        AppLogger.d { "confirmWarning - onCompleted" }
    }
}
