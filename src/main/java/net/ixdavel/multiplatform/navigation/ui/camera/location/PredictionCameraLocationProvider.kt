/*
 * Supplies the camera's target location as a position predicted along the route. getLocation
 * builds the deadline from timeProvider plus the requested duration and flags an expected maneuver
 * stop from the tracked speed. It falls back to the SDK's current location when nothing is
 * predicted.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor

internal class PredictionCameraLocationProvider internal constructor(
    private val navigationSdk: NavigationSdk,
    private val timeProvider: TimeProvider,
    private val maxManeuverStopSpeed: Speed
) : CameraLocationProvider {

    @Throws(Exception::class)
    override fun getLocation(duration: Duration): Location {
        val onRoutePredictor: OnRoutePredictor = navigationSdk.onRoutePredictor
        val deadline: Long = timeProvider.currentTimeMillis + duration.inWholeMilliseconds()
        // compareTo below zero means strictly slower than the threshold, so an equal speed does
        // not predict a stop.
        val predictedStop: Boolean =
            navigationSdk.speedTracker.speed.compareTo(maxManeuverStopSpeed) < 0
        val location: Location? = onRoutePredictor.predict(
            OnRoutePredictor.Options(
                predictedStop,
                deadline
            )
        )
        // When both the prediction and the current location are null, a plain Exception is thrown,
        // as @Throws declares.
        return if (location != null) {
            (location)
        } else navigationSdk.location
            ?: throw Exception("No location available")
    }
}
