/*
 * Predicts a route position by pushing the projector's latest projection forward by speed times
 * elapsed time. predict needs a current projection with a non-empty route and a timestamp older
 * than the requested one. It computes a distance of at least minPredictionDistance and asks
 * OnRouteShifter to move the projection that far. When asked, it caps the move at the next
 * turn-command waypoint, then wraps the result and notifies the listener. Any exception is logged
 * and yields null, and the listener is not called.
 */
package net.ixdavel.multiplatform.navigation.prediction

import kotlin.math.max
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand
import net.ixdavel.multiplatform.navigation.shifting.OnRouteShifter
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker

class SpeedBasedOnRoutePredictor(
    private val onRouteProjector: OnRouteProjector,
    private val onRouteShifter: OnRouteShifter,
    private val speedTracker: SpeedTracker,
    private val requiredSpeedForPrediction: Speed,
) : OnRoutePredictor {
    override var onRoutePredictionListener: OnRoutePredictor.OnRoutePredictionListener? = null

    private fun getPredictionSpeed(): Speed {
        val currentSpeed = speedTracker.speed
        // Speeds at or below the threshold count as standing still, so the distance falls back to
        // minPredictionDistance.
        return if (currentSpeed <= requiredSpeedForPrediction) Speed.ZERO else currentSpeed
    }

    override fun predict(options: OnRoutePredictor.Options): OnRoutePredictor.PredictedLocation? =
        (
            try {
                // A missing projection yields null without notifying the listener.
                onRouteProjector.projection
                    ?.takeIf { projection ->
                        isPredictionPossible(
                            projectedProbe = projection,
                            timestamp = options.predictionTimestamp,
                        )
                    }?.let { projection ->
                        createPredictedLocation(projection, options)
                    }
            } catch (exception: Exception) {
                GMLog.e(exception)
                null
            }
        )?.also { prediction ->
            onRoutePredictionListener?.onNewPrediction(prediction)
        }

    private fun createPredictedLocation(
        projection: OnRouteProjector.ProjectedLocation,
        options: OnRoutePredictor.Options,
    ): OnRoutePredictor.PredictedLocation {
        val predictedDistance =
            calculatePredictedTravelDistance(
                projectedProbe = projection,
                options = options,
            )
        return shiftProbeAlongRoute(
            projectedProbe = projection,
            shiftDistance = predictedDistance,
            limitAtManeuver = options.stopAtNextManeuver,
            timestamp = options.predictionTimestamp,
        )
    }

    private fun isPredictionPossible(
        projectedProbe: OnRouteProjector.ProjectedLocation,
        timestamp: Long,
    ): Boolean =
        projectedProbe.route.waypoints.isNotEmpty() &&
            timestamp > projectedProbe.timestamp

    private fun calculatePredictedTravelDistance(
        projectedProbe: OnRouteProjector.ProjectedLocation,
        options: OnRoutePredictor.Options,
    ): Length {
        // Elapsed time is positive here because isPredictionPossible required the requested
        // timestamp to be later.
        val durationSinceProjectedLocation =
            Duration.fromMilliseconds(options.predictionTimestamp - projectedProbe.timestamp)
        // Example: 10 m/s over 1500 ms gives 15 m; with a minPredictionDistance of 20 m the result
        // is 20 m.
        val distance =
            max(
                0.0,
                getPredictionSpeed().inMs() * durationSinceProjectedLocation.inWholeMilliseconds() / MILLISECONDS_PER_SECOND,
            )
        return Length.fromMeters(max(options.minPredictionDistance.inMeters(), distance))
    }

    private fun shiftProbeAlongRoute(
        projectedProbe: OnRouteProjector.ProjectedLocation,
        shiftDistance: Length,
        limitAtManeuver: Boolean,
        timestamp: Long,
    ): OnRoutePredictor.PredictedLocation {
        val endIndex = getEndIndex(projectedProbe)
        val shiftedProbe =
            onRouteShifter.shift(
                projection = projectedProbe,
                shiftParameters =
                    OnRouteShifter.ShiftParameters(
                        distance = shiftDistance,
                        endIndex = endIndex.takeIf { limitAtManeuver },
                    ),
            )
        // The reported predictedDistance is the requested shift, not necessarily the distance
        // actually covered when the shift is capped.
        return buildPredictedLocation(
            projectedProbe = projectedProbe,
            shiftedProbe = shiftedProbe,
            predictedDistance = shiftDistance,
            timestamp = timestamp,
        )
    }

    // Index of the next turn command after the current segment, if any
    private fun getEndIndex(projectedProbe: OnRouteProjector.ProjectedLocation): Int? {
        val waypoints = projectedProbe.route.waypoints
        // The search starts after the segment index, so a turn command at or before the current
        // segment index is not a limit; null means none lies ahead.
        for (index in projectedProbe.segment.index + 1 until waypoints.size) {
            if (waypoints[index].isTurnCommand()) {
                return index
            }
        }
        return null
    }

    private fun buildPredictedLocation(
        projectedProbe: OnRouteProjector.ProjectedLocation,
        shiftedProbe: OnRouteShifter.ShiftedLocation,
        predictedDistance: Length,
        timestamp: Long,
    ): OnRoutePredictor.PredictedLocation =
        OnRoutePredictor.PredictedLocation(
            timestamp = timestamp,
            latLng = shiftedProbe.latLng,
            heading = shiftedProbe.heading,
            level = shiftedProbe.level,
            projectedLocation = projectedProbe,
            predictedDistance = predictedDistance,
        )

    companion object {
        private const val MILLISECONDS_PER_SECOND = 1000.0
    }
}
