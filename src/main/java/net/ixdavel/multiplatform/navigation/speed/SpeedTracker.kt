package net.ixdavel.multiplatform.navigation.speed

import net.ixdavel.multiplatform.core.units.Speed

/**
 * Source of a current speed estimate, non-null by type.
 */
interface SpeedTracker {
    val speed: Speed
}
