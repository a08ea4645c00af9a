/*
 * Wraps the session ID in a routing base request, sends it through the blocking expire-session
 * stub, and returns the reply.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.mobile.routing.v1.Routing

internal suspend fun GrpcBlitzerdeClient.requestSessionExpiry(sessionId: String): Blitzerde.ExpireSessionResponse? {
  val baseRequest = Routing.ExpireSessionRequest.newBuilder().setSessionId(sessionId).build()

  // Returns null without sending when the channel manager has no stub.
  return channelManager.blockingStub?.expireSession(
    Blitzerde.ExpireSessionRequest.newBuilder().setBaseRequest(baseRequest).build()
  )
}
