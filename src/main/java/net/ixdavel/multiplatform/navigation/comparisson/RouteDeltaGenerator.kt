/*
 * Finds stretches where a comparison route leaves an original route and later rejoins it, and
 * turns each stretch into a Route.RouteDelta with its polyline, length, duration and duration
 * difference. The public createRouteDelta first joins each route's consecutive steps so that their
 * point lists meet. It then keeps the comparison steps whose point set matches no original step,
 * chains them wherever one step starts at the previous step's last point, and drops chains that do
 * not start and end on original points or that contain a U-turn. Each remaining polyline is
 * matched to waypoints on both routes, timed, and kept only if it is longer than 100 m.
 */
package net.ixdavel.multiplatform.navigation.comparisson

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.uuid.UUID
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.routing.progress.ProgressHelper

object RouteDeltaGenerator {

    /**
     * The comparison is strict, so a delta of exactly 100 m is dropped.
     */
    private val minRouteDeltaLength = Length.fromMeters(100.0)

    fun createRouteDelta(
        originalRoute: Route,
        comparisonRoute: Route?,
    ): List<Route.RouteDelta> = if(comparisonRoute != null && originalRoute.hash != comparisonRoute.hash){
        createDeltaPolyLines(originalRoute, comparisonRoute)
            .mapNotNull {
                // If no waypoint shares a polyline endpoint, indexOfFirst yields -1 and slice
                // throws; the exception is logged here and only that delta is lost.
                try {
                    createRouteDelta(originalRoute, it, comparisonRoute)
                        .takeIf(::isRouteDeltaLongEnough)
                } catch (exception: Exception) {
                    GMLog.e(exception)
                    null
                }
            }
    } else listOf()

    /**
     * @return list of deltas, where each delta is represented by a polyline
     */
    private fun createDeltaPolyLines(originalRoute: Route, comparisonRoute: Route): List<List<LatLng>> =
        connectConsecutiveSteps(comparisonRoute.steps).run {
            // The original steps are connected the same way, so their point sets compare like with
            // like against the connected comparison steps.
            val originalSteps = connectConsecutiveSteps(originalRoute.steps)
            getStepsNotOnOriginalRoute(originalSteps, this)
                .let(RouteDeltaGenerator::groupContinuousSteps)
                .filter { delta -> isDeltaStartAndEndValid(originalSteps, delta) }
                .filterNot(RouteDeltaGenerator::containsUTurn)
                .map { delta -> delta.flatMap { it.latLngs }.distinct() }
        }

    /**
     * A comparison step is dropped only when some original step has exactly the same set of
     * coordinate pairs; a step that merely overlaps one still counts as off the original route.
     */
    private fun getStepsNotOnOriginalRoute(
        originalSteps: List<Route.Step>,
        comparisonSteps: List<Route.Step>
    ): List<Route.Step> = originalSteps
        .map { step -> step.latLngs.map { latLng -> Pair(latLng.latitude, latLng.longitude) }.toSet() }
        .toSet()
        .let { latLngSets ->
            comparisonSteps
                .filter { step ->
                    step.latLngs
                        .map { latLng -> Pair(latLng.latitude, latLng.longitude) }
                        .toSet()
                        .let { it !in latLngSets }
                }
        }

    /**
     * The list must not be empty, because steps.first() throws otherwise.
     */
    private fun connectConsecutiveSteps(steps: List<Route.Step>): List<Route.Step> = steps
        .drop(1)
        .fold(listOf(steps.first())) { acc, step ->
            val currentStep = acc.last()
            // If step A ends at P and step B starts at Q, B becomes [P, Q, ...]; a step with no
            // points of its own is passed on unchanged.
            acc.plus(
                currentStep.latLngs.lastOrNull()?.let { lastLatLngOfCurrentStep ->
                    if (lastLatLngOfCurrentStep != step.latLngs.firstOrNull()) {
                        step.copy(latLngs = listOf(lastLatLngOfCurrentStep) + step.latLngs)
                    } else { step }
                } ?: step
            )
        }

    private fun containsUTurn(steps: List<Route.Step>): Boolean =
        if(steps.isEmpty()){ false }
        else {
            // A step without turnInfo counts as having no U-turn.
            steps.any { step ->
                step.turnInfo?.turnCommand == TurnCommand.UTURN
            }
        }

    /**
     * Both ends must lie on the original route, which makes the delta a detour that leaves and
     * rejoins it. The groups always contain at least one step, so first() and last() are safe to
     * call.
     */
    private fun isDeltaStartAndEndValid(
        originalSteps: List<Route.Step>,
        delta: List<Route.Step>
    ): Boolean = originalSteps.flatMap { it.latLngs }.let { originalPoints ->
        originalPoints.contains(delta.first().latLngs.first())
                && originalPoints.contains(delta.last().latLngs.last())
    }

    private fun isRouteDeltaLongEnough(routeDelta: Route.RouteDelta) =
        routeDelta.distance > minRouteDeltaLength

    /**
     * Splitting steps into different delta routes.
     * A split happens wherever a step does not start at the last point of the previous step.
     *
     * @param steps route steps on the comparison route that are not on the original route
     *
     * @return delta routes
     */
    private fun groupContinuousSteps(steps: List<Route.Step>): List<List<Route.Step>> = mutableListOf<List<Route.Step>>().apply {
        // A LinkedHashSet keeps insertion order for last(), and a step equal to one already in the
        // chain is not added twice.
        var currentRouteDelta = mutableSetOf<Route.Step>()
        steps.forEachIndexed { index, step ->
            if (currentRouteDelta.isEmpty()) {
                currentRouteDelta.add(step)
            } else {
                val previousStep = currentRouteDelta.last()
                if (previousStep.haveSeamlessContinuity(step)) {
                    currentRouteDelta.add(step)
                }
                else {
                    add(currentRouteDelta.toList())
                    currentRouteDelta = mutableSetOf(step)
                }
            }

            // The open chain is flushed at the final index, so empty input yields an empty list.
            if(index == steps.size-1){
                // end of last polyline has been hit
                add(currentRouteDelta.toList())
            }
        }
    }

    /**
     * Both steps need at least one point, because last() and first() throw otherwise.
     */
    private fun Route.Step.haveSeamlessContinuity(nextStep: Route.Step) =
        latLngs.last() == nextStep.latLngs.first()

    private fun createRouteDelta(originalRoute: Route, polyline: List<LatLng>, comparisonRoute: Route): Route.RouteDelta {
        // The first waypoint whose coordinates exactly equal the polyline's start is used; these
        // original-route indices are stored as startIndex and endIndex.
        val startIndexOriginalRoute = originalRoute.waypoints.indexOfFirst { it.latLng == polyline.first() }
        val endIndexOriginalRoute = originalRoute.waypoints.indexOfFirst { it.latLng == polyline.last() }
        val waypointsOnOriginalRoute = originalRoute.waypoints.slice(startIndexOriginalRoute..endIndexOriginalRoute)

        val startIndexComparisonRoute = comparisonRoute.waypoints.indexOfFirst { it.latLng == polyline.first() }
        val endIndexComparisonRoute = comparisonRoute.waypoints.indexOfFirst { it.latLng == polyline.last() }

        val duration =
            calculateDurationIncludingLastTurnCost(
                comparisonRoute.waypoints.slice(startIndexComparisonRoute..endIndexComparisonRoute)
            )
        // A positive durationDelta means the comparison route takes longer over this stretch.
        val durationDelta = duration.minus(calculateDurationIncludingLastTurnCost(waypointsOnOriginalRoute))

        // When the original route has no hash, a fresh UUID is used instead.
        return Route.RouteDelta(
            routeHash = originalRoute.hash ?: UUID.newUUID(),
            polyline = polyline,
            distance = Geodesy.lineDistance(polyline),
            duration = duration,
            deltaDuration = durationDelta,
            startIndex = startIndexOriginalRoute,
            endIndex = endIndexOriginalRoute,
        )
    }

    /**
     * The last waypoint's turn cost is added, or zero if it has none; for example, a turnCostMs of
     * 4000 adds 4 s.
     */
    private fun calculateDurationIncludingLastTurnCost(waypoints: List<Route.Waypoint>) =
        ProgressHelper.calculateDuration(waypoints).plus(
            waypoints.lastOrNull()?.turnInfo?.turnCostMs?.let { Duration.fromMilliseconds(it) } ?: Duration.ZERO
        )

}
