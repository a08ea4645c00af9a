package net.ixdavel.multiplatform.navigation.ui.camera.zoom

import net.ixdavel.multiplatform.core.units.Speed

/** The map zoom level for a speed. */
interface ZoomProvider {
    fun convert(speed: Speed): Double
}
