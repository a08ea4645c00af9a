package net.ixdavel.telemetry.communication

import net.ixdavel.telemetry.model.Probe

/**
 * Sends probes to the probe input. sendProbe throws an IOException when a probe could not be
 * delivered.
 */
interface ProbeSender {
    fun connect()

    fun disconnect()

    fun sendProbe(probe: Probe)
}
