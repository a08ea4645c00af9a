/*
 * Maps a speed to a map zoom level through speed thresholds: convert returns the zoom of the first
 * step whose speed is above the given speed, so faster driving zooms further out. The steps are
 * scanned in the order given, so they need ascending speeds to act as bands.
 */
package net.ixdavel.blitzerde.map.camera

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Speed

class GenericZoomProvider(private vararg val zoomSteps: ZoomStep = ZOOM_STEPS) : ZoomProvider {

    companion object {
        const val TAG = "GenericZoomProvider"

        /**
         * Example: 50 km/h is not below 25 or 40 but is below 65, giving zoom 15.5; any speed at
         * or above 250 km/h falls through to the last step's 11.5.
         */
        val ZOOM_STEPS: Array<ZoomStep> = arrayOf(
            ZoomStep(Speed.fromKmh(25.0), 17.0),
            ZoomStep(Speed.fromKmh(40.0), 16.2),
            ZoomStep(Speed.fromKmh(65.0), 15.5),
            ZoomStep(Speed.fromKmh(95.0), 15.0),
            ZoomStep(Speed.fromKmh(115.0), 14.5),
            ZoomStep(Speed.fromKmh(150.0), 13.5),
            ZoomStep(Speed.fromKmh(200.0), 12.5),
            ZoomStep(Speed.fromKmh(250.0), 11.5)
        )
    }

    /**
     * Rejecting an empty array keeps the last-step index in getZoom from going out of bounds.
     */
    init {
        if (zoomSteps.isEmpty()) {
            throw IllegalStateException("ZoomSteps must not be empty!")
        }
    }

    override fun convert(speed: Speed): Double = getZoom(speed)

    // First step whose speed exceeds the given speed; beyond all steps the last zoom applies
    private fun getZoom(speed: Speed): Double {
        zoomSteps.forEach { step ->
            if (speed < step.speed) {
                return step.zoom
            }
        }
        return zoomSteps[zoomSteps.size - 1].zoom
    }

    data class ZoomStep(val speed: Speed, val zoom: Double) : Freezable() {
        init {
            freezeObject()
        }
    }
}
