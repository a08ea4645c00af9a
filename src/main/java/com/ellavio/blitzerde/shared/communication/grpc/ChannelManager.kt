/*
 * Owns one OkHttp gRPC channel and the async and blocking BlitzerdeBff stubs built on it.
 * setupChannel builds a retry-enabled channel that keeps connections alive without active calls,
 * applies the SSL socket factory only when the provider returns one, and creates both stubs with
 * the given compression. shutdown clears the stubs and shuts the channel down.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.logging.AppLogger

import ixdavel.bff.blitzerde.v1.BlitzerdeBffGrpc

import io.grpc.ManagedChannel
import io.grpc.okhttp.OkHttpChannelBuilder

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChannelManager @Inject constructor(
    private val sslSocketFactoryProvider: BackwardsCompatibleSSLSocketFactoryProvider
) {

    var channel: ManagedChannel? = null
        private set
    var asyncStub: BlitzerdeBffGrpc.BlitzerdeBffStub? = null
        private set
    var blockingStub: BlitzerdeBffGrpc.BlitzerdeBffBlockingStub? = null
        private set
    /**
     * False when there is no channel or when it is shutting down or terminated.
     */
    val channelActive: Boolean get() = channel?.run { !isShutdown && !isTerminated } == true

    fun setupChannel(serverUrl: String, compressorName: String = COMPRESSION_GZIP) {
        AppLogger.i { "Setting up channel for $serverUrl" }
        val channelBuilder = OkHttpChannelBuilder
            .forTarget(serverUrl)
            .enableRetry()
        val sslSocketFactory = sslSocketFactoryProvider.sslSocketFactory
        if (sslSocketFactory != null) {
            channelBuilder.sslSocketFactory(sslSocketFactory)
        }
        channel = channelBuilder
            .keepAliveWithoutCalls(true)
            .build()
        // Resets any connect backoff so the new channel tries to connect immediately.
        channel!!.resetConnectBackoff()
        asyncStub = BlitzerdeBffGrpc.newStub(channel!!)
            .withCompression(compressorName)
        blockingStub = BlitzerdeBffGrpc.newBlockingStub(channel!!)
            .withCompression(compressorName)
    }

    fun shutdown() {
        asyncStub = null
        blockingStub = null
        if (channel != null) {
            // shutdown starts an orderly close without waiting for termination, and calls already
            // in flight may still finish.
            channel!!.shutdown()
        }
        channel = null
    }

    private companion object {
        const val COMPRESSION_GZIP = "gzip"
    }
}
