package net.ixdavel.telemetry.infrastructure

/**
 * Collects the device's locations while started and sends them as probes.
 */
interface TelemetryController {
    val active: Boolean

    /**
     * Starts collecting under the given session id, or a new random one when it is null.
     */
    fun start(sessionId: String? = null)

    fun stop()
}
