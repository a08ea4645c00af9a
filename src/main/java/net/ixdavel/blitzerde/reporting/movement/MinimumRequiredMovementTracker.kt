/*
 * Sets a moved flag once reported speed stays strictly above a minimum for longer than a minimum
 * duration, then keeps it until reset. Each update does one of three things: a slow or speedless
 * update clears the start time, the first fast update records it, and later fast updates compare
 * the elapsed time against it. Listeners are called when the flag changes.
 */
package net.ixdavel.blitzerde.reporting.movement

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.time.Time

class MinimumRequiredMovementTracker private constructor(
        private val minTravelDuration: Duration,
        private val minTravelSpeed: Speed
) : MovementTracker, LocationUpdateListener {

    private companion object {
        @Deprecated("")
        const val MIN_TRAVEL_SPEED_KMH = 15.0

        @Deprecated("")
        const val MIN_TRAVEL_TIME_SEC = 10
    }

    /**
     * Defaults to more than 15 km/h held for over 10 seconds.
     */
    constructor() : this((MIN_TRAVEL_TIME_SEC.seconds), Speed.fromKmh(MIN_TRAVEL_SPEED_KMH))

    private var lastValidLocationUpdate: Long? = null
    override var moved: Boolean = false
        /**
         * The property initializer writes the backing field directly, so listeners are reached
         * only through this setter, and only when the value actually changes.
         */
        private set(value) {
            val hasChanged = field != value

            field = value

            if (hasChanged) {
                movementListeners.forEach { it.onMoved() }
            }
        }
    private val movementListeners = mutableSetOf<MovementTracker.MovementListener>()

    /**
     * Updates are ignored once moved. With a 10 s minimum, fast updates at 0 ms and 10000 ms leave
     * it false, and one at 10001 ms sets it.
     */
    override fun onLocationUpdated(location: Location) {
        if (!moved) {
            if (!isFastEnough(location.speed)) {
                lastValidLocationUpdate = null
                return
            }

            if (!hasInitialTimestampBeenSet()) {
                lastValidLocationUpdate = Time.currentTimeMs
                return
            }

            if (hasBeenAboveThresholdLongEnough(lastValidLocationUpdate)) {
                moved = true
            }
        }
    }

    override fun reset() {
        lastValidLocationUpdate = null
        moved = false
    }

    private fun hasInitialTimestampBeenSet(): Boolean {
        return lastValidLocationUpdate != null
    }

    private fun hasBeenAboveThresholdLongEnough(lastValidLocationUpdate: Long?): Boolean {
        return lastValidLocationUpdate != null
                && Time.currentTimeMs - lastValidLocationUpdate > minTravelDuration.inWholeMilliseconds
    }

    private fun isFastEnough(speed: Speed?): Boolean {
        return speed != null && speed > minTravelSpeed
    }

    override fun addMovementListener(movementListener: MovementTracker.MovementListener) {
        movementListeners.add(movementListener)
    }
}
