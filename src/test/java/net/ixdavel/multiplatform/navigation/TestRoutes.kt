/*
 * Builds one fixed L-shaped route, and GPS locations on it, for the navigation tests. Every point
 * is START moved by flat meters through Geodesy.shiftByCartesian, so tests name positions as
 * north(150.0, 8.0) rather than as raw coordinates. route() turns eight such points into waypoints
 * with turn commands and one anticipated speed. location() wraps a point into a GPS Location at
 * that speed, ready for the projection finder.
 */
package net.ixdavel.multiplatform.navigation

import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * A route of the test: 400 m north from (52.0, 13.0) in 100 m steps, a right turn, then 300 m east
 * to the destination, driven at 36 km/h (10 m/s).
 */
object TestRoutes {
    val START = LatLng(52.0, 13.0)
    val SPEED: Speed = Speed.fromKmh(36)

    /**
     * Both offsets are meters from START; with east left at 0.0 the point lies on the first leg of
     * the route.
     */
    fun north(meters: Double, east: Double = 0.0): LatLng = Geodesy.shiftByCartesian(START, meters, east)

    val TURN = north(400.0)
    val DESTINATION = north(400.0, 300.0)

    fun route(destinationReachedDistance: Length? = null): Route {
        // Indices 0 to 4 are the northern leg at 0, 100, 200, 300 and 400 m, so index 4 is TURN.
        // Indices 5 to 7 lie 100, 200 and 300 m east of TURN, so points.lastIndex is 7 and that
        // point equals DESTINATION.
        val points = (0..4).map { north(it * 100.0) } + (1..3).map { north(400.0, it * 100.0) }
        val waypoints = points.mapIndexed { index, latLng ->
            val turnInfo = when (index) {
                // Only the corner gets RIGHT. RouteProgressTest expects 55 s for 550 m, which is
                // 550 m at 10 m/s with nothing added for this turn.
                4 -> TurnInfo(TurnCommand.RIGHT, turnCostMs = 0)
                // Index 7 gets DESTINATION and every other index gets NONE.
                points.lastIndex -> TurnInfo(TurnCommand.DESTINATION, turnCostMs = 0)
                else -> TurnInfo(TurnCommand.NONE)
            }
            Route.Waypoint(latLng, turnInfo, anticipatedSpeed = SPEED)
        }
        val destination = RoutableFactory.create(DESTINATION, "Rathaus")
        // The totals match the geometry: 400 m north plus 300 m east make 700 m, and 700 m at 10
        // m/s make the 70 s of remaining travel time. turnCommands keeps only the waypoints that
        // isTurnCommand accepts.
        return Route(
            hash = "route-1",
            vehicleConfig = VehicleConfig.Templates.CAR,
            waypoints = waypoints,
            steps = emptyList(),
            turnCommands = waypoints.filter { it.isTurnCommand() },
            nextUpdateCall = Duration.fromSeconds(30),
            remainingTravelTime = Duration.fromSeconds(70),
            updateTimestamp = 0L,
            distance = Length.fromMeters(700.0),
            destination = destination,
            destinationInfo = emptyList(),
            destinationInformation = Route.DestinationInformation(DESTINATION, "Rathaus", null, destinationReachedDistance, null, null),
            origin = START,
            enforcements = emptyList(),
            hasAnticipatedSpeed = true,
            fuelStation = emptyList(),
        )
    }

    /**
     * The timestamp defaults to 1 000 ms and the accuracy is fixed at 5 m; heading may be null for
     * a fix without a bearing.
     */
    fun location(latLng: LatLng, heading: Double?, timestamp: Long = 1_000L, speed: Speed = SPEED) =
        Location(provider = "gps", timestamp = timestamp, latLng = latLng, heading = heading, speed = speed, accuracy = Length.fromMeters(5.0))
}
