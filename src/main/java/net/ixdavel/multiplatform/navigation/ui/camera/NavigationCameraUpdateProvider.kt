/*
 * Builds each navigation camera update from separate location, tilt, heading, zoom and padding
 * providers, asking the location provider for a position projected over the update duration. Zoom
 * is smoothed: getCameraUpdate keeps the zoom it last produced, and the next call blends from that
 * value toward a speed-based target, starting from a default level.
 */
package net.ixdavel.multiplatform.navigation.ui.camera

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.ui.camera.heading.HeadingProvider
import net.ixdavel.multiplatform.navigation.ui.camera.location.CameraLocationProvider
import net.ixdavel.multiplatform.navigation.ui.camera.padding.PaddingProvider
import net.ixdavel.multiplatform.navigation.ui.camera.tilt.TiltProvider
import net.ixdavel.multiplatform.navigation.ui.camera.zoom.ZoomProvider

class NavigationCameraUpdateProvider(
        private val cameraLocationProvider: CameraLocationProvider,
        private val headingProvider: HeadingProvider,
        private val zoomProvider: ZoomProvider,
        private val tiltProvider: TiltProvider,
        private val paddingProvider: PaddingProvider,
        private val updateDuration: Duration
) : CameraUpdateProvider {

    // Zoom level of the last produced camera update, used to smooth zoom changes
    private var currentZoomLevel: Float =
            DEFAULT_NAVIGATION_ZOOM

    override fun getCameraUpdate(): CameraUpdate {
        val update = createCameraUpdate(updateDuration)
        // Saves this zoom so the next call blends from it; if the update has no zoom, the previous
        // level is kept.
        currentZoomLevel = update.zoom?.toFloat() ?: currentZoomLevel
        return update
    }

    private fun createCameraUpdate(duration: Duration): CameraUpdate {
        val location = cameraLocationProvider.getLocation(duration)
        val tilt = tiltProvider.getTilt()
        return CameraUpdate(
                latLng = location.latLng,
                zoom = getZoomLevel(location, tilt),
                tilt = tiltProvider.getTilt(),
                bearing = headingProvider.getHeading(location),
                duration = duration,
                padding = paddingProvider.getPadding()
        )
    }

    private fun getZoomLevel(predictedProbe: Location, tilt: Double): Double {
        return getZoomLevel(
                oldZoomLevel = currentZoomLevel,
                tilt = tilt,
                speed = predictedProbe.speed
        )
    }

    private fun getZoomLevel(oldZoomLevel: Float, tilt: Double, speed: Speed?): Double {
        // A missing speed gets the target zoom for zero speed.
        val targetZoom = zoomProvider.convert(speed ?: Speed.ZERO)
        // With zero tilt, no blending happens and the stored zoom is not used.
        if (tilt == 0.0) {
            // without tilt, use the target zoom one level further out
            return targetZoom - 1
        }

        if (oldZoomLevel == 0f) {
            // there was no old zoom level, so we switch directly
            return targetZoom
        }

        // otherwise calculate some factor based on speed and slowly zoom into the new level
        val applyFactor = speed?.let { getNewZoomLevelApplyFactor(it) } ?: 0.5
        // For example, old 16, target 18 and factor 0.75 give 16 × 0.25 + 18 × 0.75 = 17.5.
        return oldZoomLevel * (1 - applyFactor) + targetZoom * applyFactor
    }

    /**
     * Gives a factor from 0.5 to 1.0: at 10 km/h or slower it is 1.0, so zoom jumps straight to
     * the target; at 25 km/h or faster it is 0.5; at 17.5 km/h it is 0.75.
     */
    private fun getNewZoomLevelApplyFactor(speed: Speed): Double {
        return MAX_APPLY_ZOOM_LEVEL_FACTOR *
                (1 - normalizedLerp(
                        value = speed.inKmh(),
                        min = MIN_SPEED_APPLY_ZOOM_LEVEL_FACTOR_KMH,
                        max = MAX_SPEED_APPLY_ZOOM_LEVEL_FACTOR_KMH
                )) + 0.5
    }

    private fun normalizedLerp(value: Double, min: Double, max: Double): Double {
        // Gives the position of value between min and max, clamped to the range 0 to 1.
        return Math.max(0.0, Math.min(1.0, (value - min) / (max - min)))
    }

    companion object {
        /**
         * Starting value for the stored zoom, used before any update has been made.
         */
        private const val DEFAULT_NAVIGATION_ZOOM = 16.5f
        private const val MAX_APPLY_ZOOM_LEVEL_FACTOR = 0.50
        private const val MIN_SPEED_APPLY_ZOOM_LEVEL_FACTOR_KMH = 10.0
        private const val MAX_SPEED_APPLY_ZOOM_LEVEL_FACTOR_KMH = 25.0
    }
}
