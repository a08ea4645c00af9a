/*
 * Maps a speed to a map zoom level through a list of speed thresholds. The first threshold above
 * the speed decides the zoom, and the last step covers everything faster.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.zoom

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Speed

class GenericNavigationZoomProvider(
    private val zoomSteps: List<ZoomStep> = ZOOM_STEPS
) : ZoomProvider {

    @Deprecated("Use the constructor with a list of ZoomSteps instead.")
    constructor(vararg zoomSteps: ZoomStep) : this(zoomSteps.toList())

    init {
        // A non-empty list is required because getZoom's fallback reads the last step.
        if (zoomSteps.isEmpty()) {
            throw IllegalStateException("ZoomSteps must not be empty!")
        }
    }

    override fun convert(speed: Speed): Double {
        return getZoom(speed)
    }

    private fun getZoom(speed: Speed): Double {
        // Steps are scanned in list order, so they need to ascend by speed: 50 km/h passes 40 and
        // stops at 60, giving 16.0.
        for (zoomStep in zoomSteps) {
            if (speed < zoomStep.speed) {
                return zoomStep.zoom
            }
        }
        // At or above every threshold, for example 400 km/h, the last step's zoom applies, which
        // is 14.2 with the defaults.
        return zoomSteps[zoomSteps.size - 1].zoom
    }

    companion object {
        /**
         * Higher speed bands map to lower zoom values.
         */
        val ZOOM_STEPS: List<ZoomStep> = listOf(
            ZoomStep(Speed.fromKmh(40.0), 16.2),
            ZoomStep(Speed.fromKmh(60.0), 16.0),
            ZoomStep(Speed.fromKmh(105.0), 15.6),
            ZoomStep(Speed.fromKmh(150.0), 15.0),
            ZoomStep(Speed.fromKmh(300.0), 14.2)
        )
    }

    data class ZoomStep(
        val speed: Speed,
        val zoom: Double
    ) : Freezable() {
        init {
            freezeObject()
        }
    }
}
