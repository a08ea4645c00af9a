/*
 * Forces the client to disconnect each time IdleConnectionTracker reports an idle connection. It
 * registers itself in init, so creating this singleton is enough to start listening. The tracker
 * keeps a reference in its listener set.
 */
package com.ellavio.blitzerde.shared.communication.grpc.idle

import com.ellavio.blitzerde.shared.communication.grpc.BaseBlitzerdeClient
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Singleton
class IdleConnectionResetter(
    private val blitzerdeClient: BaseBlitzerdeClient,
    private val idleConnectionTracker: IdleConnectionTracker,
) : IdleConnectionTracker.OnIdleConnectionDetectedListener {

    /**
     * Used for injection. The cast throws ClassCastException if the provided BlitzerdeClient is
     * not a BaseBlitzerdeClient.
     */
    @Inject
    constructor(
        blitzerdeClient: BlitzerdeClient,
        idleConnectionTracker: IdleConnectionTracker,
    ) : this(blitzerdeClient as BaseBlitzerdeClient, idleConnectionTracker)

    init {
        idleConnectionTracker.addOnIdleConnectionDetectionListener(this)
    }

    override fun onIdleConnectionDetected(idleFor: Duration) {
        AppLogger.i {
            "Idle connection detected that lasted ${idleFor.inWholeSeconds}s -> Forcing disconnect!"
        }
        blitzerdeClient.disconnect()
    }
}
