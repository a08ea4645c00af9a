/*
 * Declares the contract for extrapolating the device's position along a route to a requested
 * timestamp. Callers pass Options and receive a PredictedLocation or null. Implementations may
 * also push each prediction to the listener.
 */
package net.ixdavel.multiplatform.navigation.prediction

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector

interface OnRoutePredictor {
    fun predict(options: Options): PredictedLocation?

    var onRoutePredictionListener: OnRoutePredictionListener?

    data class Options(
        val stopAtNextManeuver: Boolean = false,
        val predictionTimestamp: Long,
        val minPredictionDistance: Length = Length.ZERO,
    ) : Freezable() {
        // The options object is frozen as soon as its properties are set.
        init {
            freezeObject()
        }
    }

    /**
     * Takes its new timestamp, position, heading and level from the caller. It keeps the
     * originating projection's original location, route, segment and distance, and marks the
     * provider as prediction.
     */
    class PredictedLocation(
        timestamp: Long,
        latLng: LatLng,
        heading: Double?,
        level: Int?,
        val projectedLocation: OnRouteProjector.ProjectedLocation,
        val predictedDistance: Length,
    ) : OnRouteProjector.ProjectedLocation(
            LOCATION_PROVIDER_PREDICTION,
            timestamp,
            latLng,
            heading,
            level,
            projectedLocation.originalLocation,
            projectedLocation.route,
            projectedLocation.segment,
            projectedLocation.distanceToOriginalLocation,
        )

    interface OnRoutePredictionListener {
        fun onNewPrediction(location: Location)
    }

    companion object {
        private const val LOCATION_PROVIDER_PREDICTION = "prediction"
    }
}
