/*
 * Immutable camera target, zoom, tilt, bearing, animation duration and padding for the map; zoom,
 * tilt and bearing default to 0.0 but accept null.
 */
package net.ixdavel.multiplatform.navigation.ui.camera

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration

/** Camera position, orientation and padding to apply to the map. */
data class CameraUpdate(
    val latLng: LatLng,
    val zoom: Double? = 0.0,
    val tilt: Double? = 0.0,
    val bearing: Double? = 0.0,
    val dismissible: Boolean = true,
    val duration: Duration? = null,
    val padding: Padding = Padding(),
) : Freezable() {
    data class Padding(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0,
    ) : Freezable() {
        /**
         * Freezing runs after the properties are set; copy() calls the constructor, so copies are
         * frozen too.
         */
        init {
            freezeObject()
        }
    }

    init {
        freezeObject()
    }
}
