package net.ixdavel.multiplatform.navigation

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.TestRoutes.location
import net.ixdavel.multiplatform.navigation.TestRoutes.north
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.finder.DistanceAlignmentProjectionFinder
import net.ixdavel.multiplatform.navigation.routing.progress.StatelessRouteProgressStateUpdater
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Where the driver is on the route, what is left to drive and which maneuver comes next.
 */
class RouteProgressTest {

    private val route = TestRoutes.route()
    private val finder = DistanceAlignmentProjectionFinder()
    private val updater = StatelessRouteProgressStateUpdater()

    private fun onRoute(route: Route, latLng: net.ixdavel.multiplatform.core.model.LatLng, heading: Double): OnRoutePredictor.PredictedLocation {
        val projection = finder.findBestProjection(route, location(latLng, heading))
        return OnRoutePredictor.PredictedLocation(projection.timestamp, projection.latLng, projection.heading, projection.level, projection, Length.ZERO)
    }

    @Test
    fun progressFollowsTheDriverAlongTheRoute() {
        val now = Timestamp.fromMilliseconds(1_000_000L)
        // 150 m north, a little east of the road: projected onto the second segment. Like the
        // progress tracker, a new route is initialized and then updated with the same position.
        val first = onRoute(route, north(150.0, 8.0), 0.0)
        val start = updater.update(now, updater.initialize(now, route, first, null), first)

        assertEquals(1, start.currentWaypointIndex)
        assertEquals(550.0, start.remainingDistance.inMeters(), 3.0)
        // Positions are laid out in flat meters, distances measured on the WGS84 ellipsoid: a few
        // meters of tolerance.
        assertEquals(TurnCommand.RIGHT, start.nextManeuver.turnInfo.turnCommand)
        assertEquals(250.0, start.nextManeuver.remainingDistance.inMeters(), 3.0)
        assertEquals(TurnCommand.DESTINATION, start.remainingManeuvers.last().turnInfo.turnCommand)
        // 550 m at 10 m/s
        assertEquals(55L, start.remainingTravelTime.inWholeSeconds())
        assertEquals(1_000_000L + start.remainingTravelTime.inWholeMilliseconds(), start.estimatedTimeOfArrival.wholeMilliseconds())

        // Past the turn, 150 m east of it
        val later = updater.update(now, start, onRoute(route, north(400.0, 150.0), 90.0))

        assertEquals(TurnCommand.DESTINATION, later.nextManeuver.turnInfo.turnCommand)
        assertEquals(150.0, later.remainingDistance.inMeters(), 3.0)
        assertEquals(150.0, later.nextManeuver.remainingDistance.inMeters(), 3.0)
        assertEquals(5, later.currentWaypointIndex)
        // the straight line between the two measured positions: sqrt(250² + 142²)
        assertEquals(287.5, later.traveledDistance.inMeters(), 3.0)
    }
}
