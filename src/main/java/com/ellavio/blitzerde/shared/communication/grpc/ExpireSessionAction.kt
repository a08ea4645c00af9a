/*
 * Asks the server to expire one session by sending its id in a blocking gRPC call through the
 * client's channel manager, and returns the response.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.mobile.routing.v1.Routing

internal class ExpireSessionAction(
    private val client: ManagedGrpcBlitzerdeClient,
    private val sessionId: String
) {
    operator fun invoke(): Blitzerde.ExpireSessionResponse? {
        // Without a blocking stub no request is sent and the caller gets null instead of a
        // response.
        val stub = client.channelManager.blockingStub ?: return null
        return stub.expireSession(
            Blitzerde.ExpireSessionRequest
                .newBuilder()
                .setBaseRequest(
                    Routing.ExpireSessionRequest
                        .newBuilder()
                        .setSessionId(sessionId)
                        .build()
                ).build()
        )
    }
}
