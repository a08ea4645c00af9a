/*
 * Converts a speed into a map zoom level.
 */
package net.ixdavel.blitzerde.map.camera

import net.ixdavel.multiplatform.core.units.Speed

interface ZoomProvider {
    fun convert(speed: Speed): Double
}
