package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Combination of several [SchedulingRouteRepository.OffRouteRequestValidator] instances.
 *
 * All [SchedulingRouteRepository.OffRouteRequestValidator] instances must be true, so that this instance returns true.
 *
 * If the list [offRouteRequestValidators] is empty this instances returns true.
 */
class CombiningOffRouteRequestValidator(private val offRouteRequestValidators: List<SchedulingRouteRepository.OffRouteRequestValidator>) :
    SchedulingRouteRepository.OffRouteRequestValidator {
    /**
     * Every validator receives the route, whatever validate would return.
     */
    override fun update(route: Route) {
        for (offRouteRequestValidator in offRouteRequestValidators) offRouteRequestValidator.update(route)
    }

    /**
     * Stops at the first false, so later validators are not called for that location. Any state
     * they keep per call, such as the last location, is then not updated, which makes the list
     * order significant.
     */
    override fun validate(
        location: Location,
        previousRouteRequestJob: RouteRequestJob?
    ): Boolean {
        if (offRouteRequestValidators.isEmpty()) return true

        // Iterate all validators
        offRouteRequestValidators.forEach { validator ->
            val isValid = validator.validate(location, previousRouteRequestJob)
            GMLog.d("Validator[$validator] -> $isValid")
            // If one returns false return false
            if (!isValid) return false
        }

        // All true -> return true
        return true
    }
}
