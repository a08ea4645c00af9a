/*
 * Smooths a stream of Location fixes with a four-state Kalman filter: north offset, east offset,
 * north velocity and east velocity, in metres and metres per second, relative to the fix passed to
 * init. init must run first, since update and predict throw until it has set the reference
 * position, the state, the covariance and the last probe. Each update predicts forward to the
 * fix's timestamp, then fuses its position, plus its velocity when heading and speed are present.
 * The measurement noise grows or shrinks with how unusual the fix is compared with a running
 * average deviation. predict extrapolates without storing anything, and both methods turn the
 * state back into a Location whose other fields are copied from the last accepted fix.
 */
package net.ixdavel.multiplatform.navigation.location.filter.kalman

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.geodesy.GeodeticCalculator
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.math.linear.Array2DRowRealMatrix
import net.ixdavel.multiplatform.core.math.linear.RealMatrix
import net.ixdavel.multiplatform.core.math.utils.MatrixUtils
import net.ixdavel.multiplatform.core.model.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Kalman filter over a local state of "north" and "east" position and velocity,
 * relative to the position of the location used for initialisation.
 *
 * Location measurements and course-over-ground measurements (heading and speed) are handled separately.
 */
class JKalmanFilter {
    private val geodeticCalculator = GeodeticCalculator()
    /**
     * Milliseconds of the last accepted fix; every time delta is measured from it, and update
     * ignores fixes that are not strictly newer.
     */
    private var lastTimestamp: Long? = null
    /**
     * Changed only when the averaged speed exceeds MINIMUM_TRUSTWORTHY_SPEED and the fix has a
     * heading, so slow fixes keep the previous heading.
     */
    private var lastPredictedHeadingDegrees: Double? = null
    private var lastPredictedSpeedms: Double? = null
    /**
     * Exponentially smoothed ratio of observed deviation to the largest deviation expected from
     * the predicted speed; init seeds it.
     */
    private var averageDeviation = 0.0
    /**
     * 4x4 covariance matching xVec, whose rows are north, east, vNorth and vEast.
     */
    private lateinit var pMat: RealMatrix
    private lateinit var xVec: RealMatrix
    private var lastProbe: Location? = null
    private lateinit var referencePosition: LatLng
    /**
     * Bounded by MAXIMUM_HISTORY_SIZE; at size 1 the average equals the latest state.
     */
    private lateinit var xVecHistory: MutableList<RealMatrix>
    var isInitialised: Boolean = false
        private set

    /**
     * Magnitude of the velocity rows, e.g. vNorth 3 and vEast 4 give 5 m/s.
     */
    private fun calculateSpeed(localXVec: RealMatrix): Double {
        val vNorth = localXVec.getEntry(2, 0)
        val vEast = localXVec.getEntry(3, 0)
        return sqrt(vNorth * vNorth + vEast * vEast)
    }

    /**
     * atan2(east, north) gives an angle clockwise from north; e.g. vNorth 0 and vEast -1 give -90,
     * shifted to 270.
     */
    private fun calculateHeading(localXVec: RealMatrix): Double {
        val vNorth = localXVec.getEntry(2, 0)
        val vEast = localXVec.getEntry(3, 0)
        var heading = geodeticCalculator.toDegrees(atan2(vEast, vNorth))
        if (heading < 0) {
            heading += 360.0
        }
        return heading
    }

    private fun getGeoPosition(localXVec: RealMatrix): LatLng {
        val northDiff = localXVec.getEntry(0, 0)
        val eastDiff = localXVec.getEntry(1, 0)
        return Geodesy.shiftByCartesian(referencePosition, northDiff, eastDiff)
    }

    /**
     * Sums the history entry by entry and divides each of the four rows by the count; init and
     * update both add an entry before any averaging.
     */
    private fun calculateAverageXVec(): RealMatrix {
        var avgXVec: RealMatrix = Array2DRowRealMatrix(4, 1)
        val size = xVecHistory.size
        for (i in 0 until size) {
            avgXVec = avgXVec.add(xVecHistory[i])
        }
        for (i in 0 until 4) {
            val oldVal = avgXVec.getEntry(i, 0)
            avgXVec.setEntry(i, 0, oldVal / size)
        }
        return avgXVec
    }

    /**
     * Variance is the accuracy squared, floored at 3 m, times MEASUREMENT_DISTRUST_FACTOR; e.g. 5
     * m gives 25, and a fix without accuracy gives 9.
     */
    private fun getPosVariance(probe: Location?): Double {
        var minAccuracy = 3.0 //meters
        val accuracy = probe?.accuracy
        if (accuracy != null) {
            minAccuracy = max(
                MINIMUM_POSITION_ACCURACY, accuracy.inMeters()
            )
        }
        return minAccuracy * minAccuracy * MEASUREMENT_DISTRUST_FACTOR
    }

    /**
     * Only the position comes from the state; the heading is lastPredictedHeadingDegrees, and
     * speed, accuracy and the rest come from lastProbe, which init sets.
     */
    private fun probeFromKalmanData(
        newTimestamp: Long,
        localXVec: RealMatrix,
        localPMat: RealMatrix
    ): Location {
        val latLng = getGeoPosition(localXVec)
        return Location(
            lastProbe!!.provider,
            newTimestamp,
            LatLng(latLng.latitude, latLng.longitude),
            lastProbe!!.altitude,
            lastPredictedHeadingDegrees,
            lastProbe!!.speed,
            lastProbe!!.accuracy,
            lastProbe!!.level
        )
    }

    /**
     * Process noise grows with the elapsed time and the current speed; e.g. dt 2 s at 1 m/s gives
     * factor 1.1, so 2.2 on the position entries and 1.1 on the velocity entries.
     */
    private fun getQMatWrapped(deltaTimeSecs: Double): JKalmanMatrixApache {
        //additional noise depending on how fast the object is speeding
        val additionalNoiseFactor = MEASUREMENT_DISTRUST_FACTOR * (0.1 + calculateSpeed(xVec))
        val pos2Noise = deltaTimeSecs * additionalNoiseFactor
        val speed2Noise = deltaTimeSecs * 0.5 * additionalNoiseFactor

        //define noise of individual matrix elements
        val qMat = Array2DRowRealMatrix(4, 4)
        qMat.setEntry(0, 0, pos2Noise)
        qMat.setEntry(1, 1, pos2Noise)
        qMat.setEntry(2, 2, speed2Noise)
        qMat.setEntry(3, 3, speed2Noise)
        return JKalmanMatrixApache(qMat)
    }

    private fun kalmanUpdate(location: Location) {
        val catTime = location.timestamp
        val jKalmanPair = kalmanPrediction(catTime)
        val jKalmanMat = jKalmanPair.xVec()
        // With heading and speed the measurement has 4 rows, position and velocity; otherwise it
        // has 2 rows, position only.
        val useHeadingUpdate = location.heading != null && location.speed != null
        val measMat =
            Array2DRowRealMatrix(if (useHeadingUpdate) 4 else 2, 1)

        //set measurement values in measurement matrix
        val catPos = LatLng(
            location.latLng.latitude,
            location.latLng.longitude
        )
        // Converts the fix into the same local metres that the state uses.
        val noStart = Geodesy.distanceMetersNorth(referencePosition, catPos)
        val eaStart = Geodesy.distanceMetersEast(referencePosition, catPos)
        measMat.setEntry(0, 0, noStart)
        measMat.setEntry(1, 0, eaStart)

        if (useHeadingUpdate) {
            val speed = if (location.speed != null) location.speed!!.inMs() else 0.0
            val headingRad: Double = geodeticCalculator.toRadians(location.heading!!)
            // Heading is clockwise from north, so cos gives the north part and sin the east part,
            // matching calculateHeading.
            measMat.setEntry(2, 0, cos(headingRad) * speed)
            measMat.setEntry(3, 0, sin(headingRad) * speed)
        }

        //set "linear equation" matrix
        val lMat =
            Array2DRowRealMatrix(if (useHeadingUpdate) 4 else 2, 4)
        // The observation matrix is an identity block that picks the first 2 or 4 state entries.
        for (i in 0 until lMat.rowDimension) {
            lMat.setEntry(i, i, 1.0)
        }

        //determine how crazy the measured value might be in terms of deviation
        val distance = measMat.getEntry(0, 0) - jKalmanMat.matrix.getEntry(0, 0)
        val distance2 = measMat.getEntry(1, 0) - jKalmanMat.matrix.getEntry(1, 0)
        //millis to seconds
        val timeDelta = (location.timestamp - lastTimestamp!!).toDouble() / 1000
        //absolute deviation between predicted and measured value
        val obsDeviation =
            max(MINIMUM_POSITION_ACCURACY, sqrt(distance * distance + distance2 * distance2))
        //estimated maximum deviation of measured value
        val maxDeviation = max(
            MINIMUM_TRUSTWORTHY_SPEED, timeDelta * (if (lastPredictedSpeedms != null) lastPredictedSpeedms!! else 0.0)
        )
        //weighted deviation, value distance mitigated by max anticipated speed
        val distanceFromExpectation = obsDeviation / maxDeviation
        // Example: dt 1 s at 2 m/s gives maxDeviation 2; a 6 m miss gives distanceFromExpectation
        // 3; averageDeviation 1.5 gives relativeAnomaly 2, so relDevVariance = -0.3 + 0.6 = 0.3.
        // Values below 1 lower the noise, down to a factor of 0.7.
        val relativeAnomaly = distanceFromExpectation / max(
            FILTER_DISTRUST_FACTOR, averageDeviation
        )
        val relDevVariance = -DEVIATION_STRENGTH + DEVIATION_STRENGTH * relativeAnomaly
        val m2Mat = Array2DRowRealMatrix(
            if (useHeadingUpdate) 4 else 2,
            if (useHeadingUpdate) 4 else 2
        )
        // The same variance goes on every diagonal entry, velocity rows included, e.g. 9 * (1.0 +
        // 0.3) = 11.7.
        for (i in 0 until m2Mat.rowDimension) {
            m2Mat.setEntry(
                i,
                i,
                getPosVariance(location) * (MEASUREMENT_DISTRUST_FACTOR + relDevVariance)
            )
        }

        //track average distance to expected value to allow a "relative anomaly"
        //this means an anomaly is not absolute, but relative to the local projectile
        averageDeviation = (1 - DEVIATION_MEMORY) * distanceFromExpectation + DEVIATION_MEMORY * averageDeviation
        // averageDeviation has just been blended as 40% new ratio and 60% old, e.g. 3 and 1.5 give
        // 2.1. The correction then starts from the predicted state and covariance, and its result
        // replaces both.
        val jKalmanUpdate = JKalmanSteps.update<JKalmanMatrixApache>(
            jKalmanMat,
            jKalmanPair.pMat(),
            JKalmanMatrixApache(measMat),
            JKalmanMatrixApache(lMat),
            JKalmanMatrixApache(m2Mat)
        )
        xVec = jKalmanUpdate.xVec().matrix
        pMat = jKalmanUpdate.pMat().matrix
    }

    /**
     * Builds F and Q from the gap since lastTimestamp and returns a new pair without changing xVec
     * or pMat.
     */
    private fun kalmanPrediction(newTimestamp: Long): KalmanPair<JKalmanMatrixApache> {
        val timeDiff = (newTimestamp - lastTimestamp!!).toDouble() / 1000 //millis to seconds
        val xv = JKalmanMatrixApache(xVec)
        val pv = JKalmanMatrixApache(pMat)

        val mF = getFMatWrapped(timeDiff)
        val mQ = getQMatWrapped(timeDiff)
        return JKalmanSteps.prediction<JKalmanMatrixApache>(xv, pv, mF, mQ)
    }

    /**
     * Updates the model. The location is taken as new measurement value.
     *
     * @param updateValue
     * The new measurement value.
     * @return The predicted probe data for the timestamp the model update takes place.
     */
    fun update(updateValue: Location): Location {
        if (!this.isInitialised) {
            throw RuntimeException("Not yet initialised")
        }
        // A fix at or before lastTimestamp is skipped, and the current state is returned
        // unchanged.
        if (updateValue.timestamp > lastTimestamp!!) {
            try {
                kalmanUpdate(updateValue)
            } catch (e: Exception) {
                // Wraps any failure with the filter's state string and the offending fix.
                throw createFilterException(e, updateValue)
            }

            //keep a bounded history of states and average it
            if (xVecHistory.size >= MAXIMUM_HISTORY_SIZE) {
                xVecHistory.removeAt(0)
            }
            xVecHistory.add(xVec)
            val avgXVec = calculateAverageXVec()
            lastProbe = updateValue
            // Must come after kalmanUpdate, which measures its time delta from the previous value.
            lastTimestamp = updateValue.timestamp
            lastPredictedSpeedms = calculateSpeed(avgXVec)
            if (lastPredictedSpeedms!! > MINIMUM_TRUSTWORTHY_SPEED && updateValue.heading != null) {
                lastPredictedHeadingDegrees = calculateHeading(avgXVec)
            }
        }
        // Reports the state at lastTimestamp, whether or not the fix was accepted.
        return probeFromKalmanData(lastTimestamp!!, xVec, pMat)
    }

    /**
     * Overwrites all filter state, so it also restarts the filter after reset or on a new
     * reference.
     */
    fun init(initValue: Location) {
        lastTimestamp = initValue.timestamp
        referencePosition = LatLng(
            initValue.latLng.latitude,
            initValue.latLng.longitude
        )

        val newXVec = Array2DRowRealMatrix(4, 1)
        // Velocity starts at zero unless the fix has both speed and heading.
        if (initValue.speed != null && initValue.heading != null) {
            val speed = initValue.speed
            val headingRad: Double = geodeticCalculator.toRadians(initValue.heading!!)
            newXVec.setEntry(2, 0, speed!!.inMs() * cos(headingRad))
            newXVec.setEntry(3, 0, speed.inMs() * sin(headingRad))
        }

        val posVariance = getPosVariance(initValue)
        val pMat = Array2DRowRealMatrix(4, 4)
        for (i in 0 until pMat.rowDimension) {
            pMat.setEntry(i, i, posVariance)
        }
        // Seeded at ten times the position variance, e.g. 90 for a fix without accuracy, so early
        // anomalies look small.
        averageDeviation = posVariance * 10.0

        this.xVec = newXVec
        this.pMat = pMat
        xVecHistory = ArrayList()
        xVecHistory.add(xVec)
        this.lastPredictedHeadingDegrees = initValue.heading
        this.lastPredictedSpeedms = initValue.speed?.inMs()
        lastProbe = initValue
        isInitialised = true
    }

    /**
     * Predicts the model for a given timestamp.
     *
     * @param timestamp
     * The timestamp for which the model is predicted.
     * @return The predicted probe data for the timestamp. When predicting data for a previous point in time this method will return null.
     */
    fun predict(timestamp: Long): Location? {
        if (!isInitialised) {
            throw RuntimeException("Not yet initialised")
        }
        // Nothing is extrapolated backwards.
        if (timestamp < lastTimestamp!!) {
            return null
        }

        // Same timestamp as the last update -> no prediction needed.
        if (timestamp == lastTimestamp) {
            return probeFromKalmanData(timestamp, xVec, pMat)
        }

        // Extrapolates to the timestamp without storing the result, so repeated calls do not move
        // the filter.
        val jKalmanPair = kalmanPrediction(timestamp)
        return probeFromKalmanData(
            timestamp, jKalmanPair.xVec().matrix, jKalmanPair.pMat().matrix
        )
    }

    /**
     * Only clears the flag; the old state stays until init overwrites it.
     */
    fun reset() {
        isInitialised = false
    }

    override fun toString(): String {
        return ("JKalmanFilter{"
                + "MINIMUM_POSITION_ACCURACY=" + MINIMUM_POSITION_ACCURACY
                + ", lastTimestamp=" + lastTimestamp
                + ", lastPredictedHeadingDegrees=" + lastPredictedHeadingDegrees
                + ", lastPredictedSpeedms=" + lastPredictedSpeedms
                + ", averageDeviation=" + averageDeviation
                + ", xVec=" + xVec
                + ", pMat=" + pMat
                + ", lastProbe=" + lastProbe
                + ", referencePosition=" + referencePosition
                + ", initialised=" + isInitialised
                + '}')
    }

    /**
     * Keeps the cause in a private property; the message carries the filter state and the fix.
     */
    class FilterException(private val e: Exception, message: String) : RuntimeException(message)

    private fun createFilterException(e: Exception, probe: Location): FilterException {
        return FilterException(e, toString() + ", " + probe)
    }

    companion object {
        private const val MINIMUM_POSITION_ACCURACY: Double = 3.0

        private const val MINIMUM_TRUSTWORTHY_SPEED: Double = 0.5

        /**
         * With one entry, the averaged state used for speed and heading is just the newest state.
         */
        private val MAXIMUM_HISTORY_SIZE: Int = 1

        // determines strength of relative anomaly detection
        private const val DEVIATION_STRENGTH: Double = 0.3

        private const val FILTER_DISTRUST_FACTOR: Double = 1.0
        /**
         * Scales both the measurement variance and the process noise.
         */
        private const val MEASUREMENT_DISTRUST_FACTOR: Double = 1.0 // bigger value => the model is more valuable

        // how much of the past remains
        private const val DEVIATION_MEMORY: Double = 0.6
        private const val FULL_MODE: Boolean = true

        /**
         * Constant-velocity model: each position row gains its velocity times dt, e.g. vNorth 2
         * over 3 s adds 6 m north.
         */
        private fun getFMatWrapped(deltaTimeSecs: Double): JKalmanMatrixApache {
            //define local movement matrix
            val fMat = MatrixUtils.createRealIdentityMatrix(4)
            fMat.setEntry(0, 2, deltaTimeSecs)
            fMat.setEntry(1, 3, deltaTimeSecs)
            return JKalmanMatrixApache(fMat)
        }
    }
}
