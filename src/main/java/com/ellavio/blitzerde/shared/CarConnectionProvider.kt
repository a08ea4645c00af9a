/*
 * Supplies one analytics property, androidAutoConnected, holding the string form of
 * AndroidAutoConnection.connected for AppCenterAnalyticsHandler to read.
 */
package com.ellavio.blitzerde.shared

import com.ellavio.blitzerde.shared.analytics.AppCenterAnalyticsHandler
import com.ellavio.blitzerde.shared.car.AndroidAutoConnection

@Deprecated("Only needed as long as Android Auto is handled in separate flavor")
private class CarConnectionProvider : AppCenterAnalyticsHandler.PropertyProvider {
    override fun getProperties() = mapOf(
        "androidAutoConnected" to AndroidAutoConnection.connected.toString()
    )

}
