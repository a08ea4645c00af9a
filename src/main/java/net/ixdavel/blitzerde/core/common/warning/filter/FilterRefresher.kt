/*
 * Declares a refresh call that may throw the gRPC client's StreamObserverException.
 */
package net.ixdavel.blitzerde.core.common.warning.filter

import net.ixdavel.blitzerde.communication.grpc.ManagedGrpcBlitzerdeClient

interface FilterRefresher {
    @Throws(ManagedGrpcBlitzerdeClient.StreamObserverException::class)
    fun refresh()
}
