/*
 * Holds the service endpoint and identifiers sent with telemetry; the Factory fills in the
 * originator and version from constants and the device id from the Android context.
 */
package net.ixdavel.telemetry.infrastructure

import android.content.Context

data class TelemetryConfig(
    val serviceUrl: String,
    val originatorId: String,
    val deviceId: String,
    val softwareId: String,
    val softwareVersion: String,
) {

    object Factory {
        private const val DEFAULT_ORIGINATOR_ID = "Acme"

        @JvmStatic
        fun create(context: Context, serviceUrl: String, instanceId: String): TelemetryConfig {
            return TelemetryConfig(
                serviceUrl = serviceUrl,
                originatorId = DEFAULT_ORIGINATOR_ID,
                deviceId = context.packageName,
                softwareId = instanceId,
                softwareVersion = "1.1.10",
            )
        }
    }
}
