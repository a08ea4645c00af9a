/*
 * Reports as an analytics property whether a car connection is active, read from CarConnection as
 * "true" or "false" on each access.
 */
package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.core.common.car.CarConnection

@Deprecated("Only needed as long as Android Auto is handled in separate flavor")
private class CarConnectionProvider : AppCenterAnalyticsHandler.PropertyProvider {
    override val properties: Map<String, String>
        get() = mapOf("androidAutoConnected" to CarConnection.connected.toString())
}
