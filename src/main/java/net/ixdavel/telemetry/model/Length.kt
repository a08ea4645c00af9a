package net.ixdavel.telemetry.model

/**
 * A length in meters.
 */
data class Length(val value: Number)
