/*
 * Disconnects the client whenever it reports an idle connection, after logging how long it was
 * idle. Registers itself as the idle listener during construction.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import net.ixdavel.blitzerde.communication.BlitzerdeClient

/**
 * Forces a disconnect when the [BaseBlitzerdeClient] reports an "idle" connection.
 */
@Singleton
class IdleConnectionResetter(private val blitzerdeClient: BaseBlitzerdeClient) :
    BaseBlitzerdeClient.OnIdleConnectionDetectionListener {

    init {
        blitzerdeClient.addOnIdleConnectionDetectionListener(this)
    }

    /**
     * The cast throws ClassCastException if the injected client is not a BaseBlitzerdeClient.
     */
    @Inject
    constructor(blitzerdeClient: BlitzerdeClient) : this(blitzerdeClient as BaseBlitzerdeClient)

    override fun onIdleConnectionDetected(idleFor: Duration) {
        AppLogger.i {
            "Idle connection detected that lasted ${idleFor.inWholeSeconds}s -> Forcing disconnect!"
        }
        blitzerdeClient.disconnect()
    }
}
