package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Implementation to filter off-route requests that are to frequent.
 *
 * **Purpose:** Validates off-route request based on their occurrence over time.
 *
 * Off-route requests are not sent as long as their occurrence is too close to the
 * previously valid off-route request.
 *
 * If there is a pending off-route, further off-route requests are not triggered.
 *
 */
class DurationOffRouteRequestValidator(private val minDuration: Duration) :
    SchedulingRouteRepository.OffRouteRequestValidator {
    constructor() : this(Duration.fromSeconds(DEFAULT_MIN_DURATION_SEC))

    private companion object {
        const val DEFAULT_MIN_DURATION_SEC = 3L
    }

    /**
     * Does not require handling by this implementation.
     */
    override fun update(route: Route) {
        // nop
    }

    /**
     * Starting at 0 lets the first call pass, provided the current time exceeds minDuration.
     */
    private var previousValidOffRouteRequestTimestamp = 0L

    override fun validate(
        location: Location,
        previousRouteRequestJob: RouteRequestJob?
    ): Boolean {
        val validPreviousRequest = hasNoOpenOffRouteRequest(previousRouteRequestJob)
        val isPreviousRequestOldEnough = isPreviousRequestOldEnough()

        // The timestamp is saved only when a request is accepted, so rejected calls do not extend
        // the wait. With 3 s, after an accept at 10 s, a call at 12 s is rejected and one at
        // 13.001 s is accepted.
        return if (isPreviousRequestOldEnough && validPreviousRequest) {
            // Save timestamp for next request
            previousValidOffRouteRequestTimestamp = Time.currentTimeMs
            true
        } else {
            false
        }
    }

    private fun hasNoOpenOffRouteRequest(
        previousRouteRequestJob: RouteRequestJob?
    ): Boolean {
        // Only an unfinished previous job with verifyOffRoute set to true blocks. A null
        // routeRequest does not block.
        return previousRouteRequestJob == null
                || previousRouteRequestJob.finished
                || previousRouteRequestJob.routeRequest?.verifyOffRoute != true
    }

    /**
     * Validates if there is either no previous request or the previous request was set some time ago
     * and false if the previous request is not set long enough ago.
     */
    private fun isPreviousRequestOldEnough(): Boolean {
        // Strictly greater: exactly minDuration after the last accept is still rejected.
        return Time.currentTimeMs - previousValidOffRouteRequestTimestamp > minDuration.inWholeMilliseconds()
    }
}
