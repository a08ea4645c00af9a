/*
 * Receives responses to a metrics counter increase call and only logs them: each response logs the
 * counter key, an error logs the throwable, and completion does nothing.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.logging.AppLogger
import ixdavel.bff.blitzerde.v1.Blitzerde
import io.grpc.stub.StreamObserver

class IncrementCounterObserver(private val key: String) :
  StreamObserver<Blitzerde.MetricsCounterIncreaseResponse> {
  override fun onNext(value: Blitzerde.MetricsCounterIncreaseResponse?) {
    AppLogger.i { "Counter increased: $key" }
  }

  override fun onError(t: Throwable?) {
    AppLogger.e { t.toString() }
  }

  override fun onCompleted() {}
}
