package net.ixdavel.multiplatform.core.time

/**
 * Source of the current time in milliseconds since 1970, replaceable for tests and replays.
 */
interface TimeProvider {
    val currentTimeMillis: Long
}
