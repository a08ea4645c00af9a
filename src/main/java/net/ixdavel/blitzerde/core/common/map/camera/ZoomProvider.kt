/*
 * Converts a speed into a map zoom level for the camera.
 */
package net.ixdavel.blitzerde.core.common.map.camera

import net.ixdavel.multiplatform.core.units.Speed

interface ZoomProvider {
    fun convert(speed: Speed): Double
}
