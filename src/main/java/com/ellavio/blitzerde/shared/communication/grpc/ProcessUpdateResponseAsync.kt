/*
 * Suspending wrapper that hands an update response straight to the client's processUpdateResponse.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde

internal suspend fun GrpcBlitzerdeClient.processUpdateResponseAsync(response: Blitzerde.UpdateResponse) {
  processUpdateResponse(response)
}
