/*
 * Maps a speed to a map zoom level using a table of speed thresholds. The default table zooms out
 * as speed rises. convert returns the zoom of the first step whose speed exceeds the given speed.
 */
package net.ixdavel.blitzerde.core.common.map.camera

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Speed

class GenericZoomProvider constructor(vararg zoomSteps : ZoomStep = ZOOM_STEPS) :
    ZoomProvider {
    companion object {
        const val TAG = "GenericZoomProvider"

        val ZOOM_STEPS = arrayOf(
            ZoomStep(Speed.fromKmh(25.0),   17.0),
            ZoomStep(Speed.fromKmh(40.0),   16.2),
            ZoomStep(Speed.fromKmh(65.0),   15.5),
            ZoomStep(Speed.fromKmh(95.0),   15.0),
            ZoomStep(Speed.fromKmh(115.0),  14.5),
            ZoomStep(Speed.fromKmh(150.0),  13.5),
            ZoomStep(Speed.fromKmh(200.0),  12.5),
            ZoomStep(Speed.fromKmh(250.0),  11.5)
        )
    }

    private val zoomSteps : Array<out ZoomStep>

    init {
        // An empty table would leave no fallback step, so construction fails.
        if (zoomSteps.isEmpty()) error("ZoomSteps must not be empty!")
        this.zoomSteps = zoomSteps
    }

    override fun convert(speed: Speed): Double = getZoom(speed)

    private fun getZoom(speed: Speed): Double {
        // Steps are scanned in array order, so they must ascend by speed. With the defaults, 50
        // km/h passes 25 and 40 and returns 15.5; 250 km/h or more falls through to 11.5.
        for (step in this.zoomSteps)
            if (speed < step.speed)
                return step.zoom

        // fall back to the zoom of the last step
        return zoomSteps[zoomSteps.size - 1].zoom
    }

    data class ZoomStep(val speed: Speed, val zoom: Double) : Freezable() {
        init {
            freezeObject()
        }
    }
}
