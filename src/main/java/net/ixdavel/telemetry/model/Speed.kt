package net.ixdavel.telemetry.model

/**
 * A speed in meters per second.
 */
data class Speed(val value: Number)
