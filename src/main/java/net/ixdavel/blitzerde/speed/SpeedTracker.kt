/*
 * Exposes a current speed reading; implementations decide how it is estimated.
 */
package net.ixdavel.blitzerde.speed

import net.ixdavel.blitzerde.model.Speed

interface SpeedTracker {
    val speed: Speed
}
