/*
 * Maps vehicle speed to a map zoom level using ordered speed thresholds. The first step whose
 * speed is above the current speed supplies the zoom. Speeds at or beyond the last threshold use
 * the last step's zoom.
 */
package com.ellavio.blitzerde.shared.map.camera

import net.ixdavel.multiplatform.core.units.Speed

class GenericZoomProvider(
    private vararg val zoomSteps: ZoomStep,
) : ZoomProvider {
    companion object {
        const val TAG = "GenericZoomProvider"

        /**
         * Thresholds ascend and zoom levels descend, so faster driving shows more of the map.
         * Custom steps must also be ordered by speed, since the first match wins.
         */
        val defaultZoomSteps =
            arrayOf(
                ZoomStep(Speed.fromKmh(25.0), 17.0),
                ZoomStep(Speed.fromKmh(40.0), 16.2),
                ZoomStep(Speed.fromKmh(65.0), 15.5),
                ZoomStep(Speed.fromKmh(95.0), 15.0),
                ZoomStep(Speed.fromKmh(115.0), 14.5),
                ZoomStep(Speed.fromKmh(150.0), 13.5),
                ZoomStep(Speed.fromKmh(200.0), 12.5),
                ZoomStep(Speed.fromKmh(250.0), 11.5),
            )
    }

    init {
        // With no steps the last-step fallback would fail, so construction is rejected.
        if (zoomSteps.isEmpty()) {
            throw IllegalStateException("ZoomSteps must not be empty!")
        }
    }

    constructor() : this(*defaultZoomSteps)

    override fun convert(speed: Speed): Double = getZoom(speed)

    /**
     * Comparison is strict. At 25 km/h the 25 step is skipped and 16.2 is returned. At 300 km/h no
     * step matches, so 11.5 is returned.
     */
    private fun getZoom(speed: Speed): Double {
        zoomSteps.forEach {
            if (speed < it.speed) {
                return it.zoom
            }
        }

        return zoomSteps[zoomSteps.size - 1].zoom
    }

    data class ZoomStep(
        val speed: Speed,
        val zoom: Double,
    )
}
