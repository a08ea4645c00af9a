/*
 * Wraps a route provider so every returned route carries deltas against a comparison route.
 * requestRoute asks getRouteComparisonResult for a result. That method requests a fresh comparison
 * for off-route checks, when there is no previous comparison, when the destination changed, or
 * when the stored comparison is older than maxAge. Otherwise it fetches a plain route and diffs it
 * against the stored comparison route. The result is stored only if its deltas differ from the
 * stored ones. The setter restarts the age clock only when the comparison route object changes.
 * Plain route data requests pass straight through.
 */
package net.ixdavel.multiplatform.navigation.comparisson

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider.RouteRequest
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Provides the delta to the last comparison route for at most [maxAge] (by default [MAX_AGE_MIN] minutes).
 * After that a new comparison route is requested.
 */
class DeltaIncludingRouteProvider(
    private val routeComparisonProvider: RouteComparisonProvider,
    private val routeProvider: RouteProvider,
    private val maxAge: Duration = Duration.fromMinutes(MAX_AGE_MIN)
) : RouteProvider {

    /**
     * An assignment restarts the age that is checked against maxAge only when the comparison route changes.
     */
    private var lastComparisonResult: RouteComparisonResult? = null
        /**
         * The check uses reference identity, so an equal but newly fetched comparison route still
         * restarts the age. Clearing to null from a stored route also restarts it.
         */
        private set(value) {
            if (value?.comparisonRoute !== field?.comparisonRoute) {
                lastUpdated = Timestamp.now()
            }
            field = value
        }
    /**
     * The starting value does not matter for the first request, because with no stored result the
     * age check is never reached.
     */
    private var lastUpdated: Timestamp = Timestamp.now()

    /**
     * The same route provider serves both comparison requests and plain requests, and maxAge keeps
     * its default.
     */
    constructor(routeProvider: RouteProvider) : this(RouteComparisonProvider(routeProvider), routeProvider)

    override suspend fun requestRoute(routeRequest: RouteRequest): Route {
        val currentRouteComparisonResult = getRouteComparisonResult(routeRequest, lastComparisonResult)

        // When the deltas are unchanged, the stored result is cleared so the next request takes
        // the no-previous-comparison path. For example, stored [d1] and new [d1] store null. On
        // the very first request nothing is stored, so the new result is always kept.
        val routeComparisonResultToSet = if (shouldApplyNewComparisonResult(lastComparisonResult, currentRouteComparisonResult)) {
            currentRouteComparisonResult
        } else {
            GMLog.d("Deleting last comparison result to force new comparison at next request")
            null
        }
        lastComparisonResult = routeComparisonResultToSet

        // The caller gets the current result's route and deltas whether or not that result was
        // stored.
        val route = currentRouteComparisonResult.route
        val routeDeltas = currentRouteComparisonResult.routeDeltas
        GMLog.d("Received routes with [${routeDeltas.size}] delta")

        return route.copy(routeDeltas = routeDeltas)
    }

    private fun shouldApplyNewComparisonResult(
        lastComparisonResult: RouteComparisonResult?,
        newComparisonResult: RouteComparisonResult
    ): Boolean {
        return lastComparisonResult?.routeDeltas != newComparisonResult.routeDeltas
    }

    private suspend fun getRouteComparisonResult(
        routeRequest: RouteRequest,
        comparisonResult: RouteComparisonResult?
    ): RouteComparisonResult {

        // Always get a new comparison route when verifying an off route
        if (routeRequest.verifyOffRoute) {
            GMLog.d("Requesting route with delta due to off route")
            return routeComparisonProvider.requestRouteComparison(routeRequest)
        }

        // Do not compare previous comparison without a comparison route
        if (comparisonResult?.comparisonRoute == null) {
            GMLog.d("Requesting route with delta due to no previous comparison")
            return routeComparisonProvider.requestRouteComparison(routeRequest)
        }

        // Do not compare previous comparison with different destination
        val lastDestinationId = lastComparisonResult?.route?.destination?.id
        // Compares against the stored field. A missing destination id on the stored route differs
        // from any non-null requested id and forces a fresh comparison.
        if (lastDestinationId != routeRequest.destination.routable.id) {
            GMLog.d("Requesting route with delta due to different destination")
            return routeComparisonProvider.requestRouteComparison(routeRequest)
        }

        // Do not compare previous comparison older than the max age
        val isOlderThanMaxAge = Timestamp.now().delta(lastUpdated) > maxAge
        if (isOlderThanMaxAge) {
            val maxAgeMin = maxAge.inWholeMinutes()
            GMLog.d("Requesting route with delta since the old one is older than [$maxAgeMin min]")
            return routeComparisonProvider.requestRouteComparison(routeRequest)
        }

        GMLog.d("Requesting new route, but applying previous comparison")
        // This path reached only with a non-null stored comparison route, which is then reused to
        // compute deltas for the newly requested route.
        val route = routeProvider.requestRoute(routeRequest)
        return routeComparisonProvider.createRouteComparisonResult(route, comparisonResult.comparisonRoute)
    }

    override suspend fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData {
        return routeProvider.requestRouteData(origin, destination, vehicleConfig)
    }

    private companion object {
        const val MAX_AGE_MIN = 5
    }
}
