package com.ellavio.blitzerde.shared.map.camera

import net.ixdavel.multiplatform.core.units.Speed

/**
 * Implementations return one map zoom level for each speed.
 */
interface ZoomProvider {
    /**
     * convert a speed into the corresponding zoom value
     */
    fun convert(speed: Speed): Double
}
