/*
 * Wraps one update response so it can be passed on later to the client's processing.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde

internal class ProcessUpdateResponseAction(
    private val client: ManagedGrpcBlitzerdeClient,
    private val response: Blitzerde.UpdateResponse
) {
    operator fun invoke() {
        client.processUpdateResponse(response)
    }
}
