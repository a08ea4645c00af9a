/*
 * Chooses the camera heading during navigation by blending the device heading with the bearing
 * toward a point the route predictor expects further ahead. getHeading asks OnRoutePredictor for a
 * position within a time window, using the SpeedTracker speed to decide whether a stop at a
 * maneuver is expected. combineHeadings averages the two directions as unit vectors, and
 * calculateHeading limits how far the result may swing from the device heading. When no prediction
 * exists the location's own heading is used, and when the location has no heading the prediction's
 * heading is used.
 */
package net.ixdavel.multiplatform.navigation.ui.camera.heading

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker

internal class PredictionHeadingProvider(
    private val onRoutePredictor: OnRoutePredictor,
    private val speedTracker: SpeedTracker,
    private val maxManeuverStopSpeed: Speed?,
    private val maxHeadingDeltaDegrees: Double,
    private val predictionDuration: Duration
) : HeadingProvider {

    /**
     * Fills in the defaults: at most 15 degrees of swing and a 20 second prediction window.
     */
    constructor(
        onRoutePredictor: OnRoutePredictor,
        speedTracker: SpeedTracker,
        maxManeuverStopSpeed: Speed
    ) : this(
        onRoutePredictor,
        speedTracker,
        maxManeuverStopSpeed,
        MAX_DELTA_HEADING_DEGREES,
        Duration.fromSeconds(PREDICTION_TIME_SEC)
    )

    override fun getHeading(location: Location): Double? {
        // A stop is expected only when a stop speed is configured and the tracked speed is below
        // it, so a null threshold always gives false.
        val predictedStop = maxManeuverStopSpeed != null &&
                speedTracker.speed < maxManeuverStopSpeed
        // Absolute deadline for the predictor: the current time plus the prediction window, in
        // milliseconds.
        val deadline = Time.currentTimeMs + predictionDuration.milliseconds()
        // Without a prediction the location's heading is returned as is, and it may itself be
        // null.
        val prediction =
            onRoutePredictor.predict(
                OnRoutePredictor.Options(predictedStop, deadline, MIN_PREDICTION_DISTANCE)
            ) ?: return location.heading
        val probeHeading = location.heading
        if (probeHeading != null) {
            val heading = probeHeading
            val distance =
                Geodesy.pointToPointDistance(
                    location.latLng,
                    prediction.latLng
                )
            val probePrediction =
                Geodesy.getHeadingInDegrees(
                    location.latLng,
                    prediction.latLng
                )
            val combinedPrediction = calculateHeading(heading, probePrediction)
            GMLog.d("Camera heading: $heading & $probePrediction -> $combinedPrediction")
            // Within 30 m of the predicted point the blended value is dropped and the device
            // heading is kept.
            return if (distance > MIN_DISTANCE_TO_PREDICATION) combinedPrediction else heading
        }
        // Reached only when the location carries no heading.
        return prediction.heading
    }

    /**
     * Heading is calculated by considering both the original heading and the heading to the
     * predicted position. If the combined heading deviates by more than maxHeadingDeltaDegrees
     * from the original heading, it is limited to that deviation.
     */
    private fun calculateHeading(probeHeading: Double, heading: Double): Double {
        val combinedPrediction = combineHeadings(probeHeading, heading)
        val delta = abs(Geodesy.getHeadingDelta(probeHeading, combinedPrediction))
        // The comparison is strict, so a delta of exactly the limit is clamped. For example,
        // device heading 90 and bearing 150 combine to 120, which is 30 degrees off, so the result
        // becomes either 75 or 105.
        return if (delta < maxHeadingDeltaDegrees) {
            combinedPrediction
        } else {
            val deltaUp = Geodesy.addHeading(probeHeading, maxHeadingDeltaDegrees)
            val deltaDown = Geodesy.addHeading(probeHeading, -maxHeadingDeltaDegrees)
            val up = Geodesy.getHeadingDelta(deltaUp, combinedPrediction)
            val down = Geodesy.getHeadingDelta(deltaDown, combinedPrediction)
            // The bound is chosen by comparing signed deltas from Geodesy.getHeadingDelta, so
            // which side wins follows that function's sign convention.
            if (up > down) deltaDown else deltaUp
        }
    }

    private fun combineHeadings(heading1: Double, heading2: Double): Double {
        // A second heading of exactly 0.0 counts as missing and the first is returned unchanged.
        if (heading2 == 0.0) {
            return heading1
        }
        // The negated check makes a negative or NaN first heading fall back to the second.
        if (!(heading1 >= 0.0)) {
            return heading2
        }
        val heading1Rad = Math.toRadians(heading1)
        val heading2Rad = Math.toRadians(heading2)
        // Summing unit vectors averages correctly across north: 350 and 10 give a sine sum of 0
        // and a cosine sum of about 1.97, so the mean is 0 rather than the arithmetic 180, and
        // atan2 ignores the doubled length.
        val averageSin = sin(heading1Rad) + sin(heading2Rad)
        val averageCos = cos(heading1Rad) + cos(heading2Rad)
        var averageHeading = Math.toDegrees(atan2(averageSin, averageCos)).toFloat()
        // atan2 yields -180 to 180, and adding 360 before the remainder maps, for example, -90 to
        // 270, at Float precision.
        averageHeading = (averageHeading + 360) % 360
        return averageHeading.toDouble()
    }

    private companion object {
        val MIN_PREDICTION_DISTANCE = Length.fromMeters(75.0)
        /**
         * Threshold for the distance check in getHeading.
         */
        val MIN_DISTANCE_TO_PREDICATION = Length.fromMeters(30.0)
        const val PREDICTION_TIME_SEC = 20L
        const val MAX_DELTA_HEADING_DEGREES = 15.0
    }
}
