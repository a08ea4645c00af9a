package net.ixdavel.telemetry.model

/**
 * One location sample with the identifiers of its sender. timestamp is the time of the location
 * fix in milliseconds.
 */
data class Probe(
    val position: Position,
    val heading: Float?,
    val speed: Speed?,
    val accuracy: Length?,
    val altitude: Length?,
    val originatorId: String,
    val softwareId: String,
    val softwareVersion: String,
    val deviceId: String,
    val sessionId: String,
    val tags: Map<String, Any>,
    val timestamp: Long,
) {
    data class Position(val latitude: Double, val longitude: Double)
}
