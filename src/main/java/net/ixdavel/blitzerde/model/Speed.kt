package net.ixdavel.blitzerde.model

// Convenience for speed definitions
val Double.ms get() = Speed.fromMs(this)
/**
 * Declared on Double only here, so write 50.0.kmh, not 50.kmh.
 */
val Double.kmh get() = Speed.fromKmh(this)
