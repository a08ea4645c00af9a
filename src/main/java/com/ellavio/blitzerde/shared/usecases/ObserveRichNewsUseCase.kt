/*
 * Exposes the rich-news list held by the gRPC client as a StateFlow. Each call returns the same
 * flow instance.
 */
package com.ellavio.blitzerde.shared.usecases

import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.model.RichNews

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.StateFlow

import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Singleton
class ObserveRichNewsUseCase @Inject constructor(blitzerdeClient: BlitzerdeClient) {
    /**
     * The cast throws ClassCastException at construction if the injected client is not a
     * GrpcBlitzerdeClient.
     */
    private val richNews: StateFlow<List<RichNews>> =
        (blitzerdeClient as GrpcBlitzerdeClient).richNews

    operator fun invoke(): StateFlow<List<RichNews>> = richNews
}
