/*
 * Translates between the app's navigation and location models and the gRPC Routing protobuf
 * messages. Outgoing requests get device locations, coordinates, units and destinations. An
 * incoming RouteResponse is rebuilt into a Route from its first leg, as a flat waypoint list plus
 * a per-step list. The object holds no state, and every conversion depends only on its arguments
 * except convertRoute, which stamps the current wall-clock time. Each enum mapping falls back to
 * an unknown value or null for unmatched input rather than throwing, so newer server enum values
 * degrade instead of failing.
 */
package net.ixdavel.blitzerde.communication.grpc.converter

import ixdavel.bff.mobile.routing.v1.Routing
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.Templates

object RoutingModelConverter {

    /**
     * Timestamp, position and provider are always written. The four optional measurements are
     * written only when non-null, so an absent value leaves the message field unset instead of
     * sending a zero.
     */
    fun convert(location: Location): Routing.Location {
        val builder =
            Routing.Location.newBuilder().setTimestampUnixMs(location.timestamp).setPosition(
                Routing.GeoLocation.newBuilder().setLat(location.latLng.latitude)
                    .setLng(location.latLng.longitude).build()
            ).apply {
                    // The match is exact and case-sensitive, so "GPS" or any other provider string
                    // falls through to UNKNOWN.
                    val providerValue = when (location.provider) {
                        "passive" -> Routing.Location.Provider.PASSIVE
                        "gps" -> Routing.Location.Provider.GPS
                        "fused" -> Routing.Location.Provider.FUSED
                        "network" -> Routing.Location.Provider.NETWORK
                        else -> Routing.Location.Provider.UNKNOWN
                    }
                    setProvider(providerValue)
                    if (location.accuracy != null) {
                        setAccuracy(convert(location.accuracy!!))
                    }
                    if (location.altitude != null) {
                        setAltitude(convert(location.altitude!!))
                    }
                    if (location.heading != null) {
                        // Heading is a raw Double passed through convertAngle, so it keeps
                        // whatever degree convention the Location uses.
                        setHeading(convertAngle(location.heading!!))
                    }
                    if (location.speed != null) {
                        setSpeed(convert(location.speed!!))
                    }
                }
        return builder.build()
    }

    /**
     * No range check is done in either direction, so out-of-range latitudes or longitudes pass
     * through unchanged.
     */
    fun convert(geoLocation: Routing.GeoLocation): LatLng = LatLng(geoLocation.lat, geoLocation.lng)

    fun convert(latLng: LatLng): Routing.GeoLocation =
        Routing.GeoLocation.newBuilder().setLat(latLng.latitude).setLng(latLng.longitude).build()

    /**
     * Degrees are copied unchanged with no normalisation, for example 370.0 stays 370.0.
     */
    fun convertAngle(angle: Double): Routing.Angle = Routing.Angle.newBuilder().setDegrees(angle).build()

    fun convert(speed: Speed): Routing.Speed =
        Routing.Speed.newBuilder().setMetersPerSecond(speed.ms()).build()

    fun convert(length: Length): Routing.Length =
        Routing.Length.newBuilder().setMeters(length.meters()).build()

    /**
     * Inverse of the Length-to-protobuf conversion above; both sides use meters, so a round trip
     * keeps the value.
     */
    fun convert(length: Routing.Length): Length = Length.fromMeters(length.meters)

    /**
     * Only the first leg of the route is read and any further legs are ignored. If value.route is
     * unset, protobuf returns a default instance with no legs, which also reaches the throw below.
     */
    @Throws(Exception::class)
    fun convertRoute(
        value: Routing.RouteResponse,
        origin: LatLng,
        routable: Routable,
    ): Route {
        val leg = value.route.legsList.firstOrNull() ?: throw Exception("Legs must not be empty")

        // Every polyline point of every step becomes one waypoint, in order, and only each step's
        // last point carries its maneuver and lane info. Example: step A with 3 points and step B
        // with 2 gives 5 waypoints, with A's turn on index 2 and B's on index 4. Points shared by
        // neighbouring steps are not merged.
        val waypoints = leg.stepsList.map { step ->
            step.polylineList.mapIndexed { index, location ->
                convertWaypoint(step = step, geoLocation = location, applyManeuver = step.polylineCount - 1 == index)
            }
        }.flatten().toMutableList()
        // The last waypoint is replaced by one carrying the destination turn instruction
        waypoints.removeLastOrNull()
            ?.let {
                // The replacement keeps position, tags, speeds, GPS quality and level, drops lane
                // info, and does not pass roadClass, so it takes Route.Waypoint's default. If
                // every step has an empty polyline, removeLastOrNull yields null and the list
                // stays empty.
                waypoints += Route.Waypoint(
                    latLng = LatLng(latitude = it.latLng.latitude, longitude = it.latLng.longitude),
                    turnInfo = TurnInfo(command = TurnCommand.DESTINATION),
                    laneInfo = null,
                    tags = it.tags,
                    anticipatedSpeed = it.anticipatedSpeed,
                    speedLimit = it.speedLimit,
                    gpsQuality = it.gpsQuality,
                    level = it.level,
                )
            }

        // Profile is always CAR, and segments, events and the turn-to-destination map start empty.
        // Unlike the waypoints, each Step carries its maneuver and lane info directly. It also
        // reads step.level without the hasLevel check, so an unset level gives the protobuf
        // default here but null on the waypoints.
        return Route(
            traceId = leg.hash,
            profile = Templates.CAR,
            waypoints = waypoints,
            steps = leg.stepsList.map { step ->
                Route.Step(
                    polyline = step.polylineList.map { location ->
                        LatLng(
                            latitude = location.lat,
                            longitude = location.lng,
                        )
                    },
                    turnInfo = step.maneuver?.let { convert(it) },
                    laneInfo = step.laneInfo?.let { convert(it) },
                    anticipatedSpeed = step.bestAnticipatedSpeed(),
                    speedLimit = step.bestSpeedLimit(),
                    roadClass = convert(step.roadClass),
                    gpsQuality = Route.Waypoint.GpsQuality.UNKNOWN,
                    level = step.level,
                    restriction = Route.Restriction(false, null),
                )
            },
            segments = mutableListOf(),
            updateInterval = Duration.fromMilliseconds(value.refreshInterval.milliseconds),
            routableSelectionTimestamp = Duration.fromMilliseconds(leg.duration.milliseconds),
            timestamp = System.currentTimeMillis(),
            totalDistance = Length.fromMeters(leg.length.meters),
            routable = routable,
            destinationInfos = convert(leg.destinationInfoList),
            originalOrigin = origin,
            events = emptyList(),
            refreshed = false,
            turnToDestinationMap = listOf(),
        )
    }

    /**
     * Only DESTINATION and PARKING get named types; any other type becomes "unknown". Custom
     * attributes and target are always empty.
     */
    private fun convert(destinationInfos: List<Routing.DestinationInfo>): List<Route.DestinationInfo> {
        return destinationInfos.map {
            Route.DestinationInfo(
                type = when (it.type) {
                    Routing.DestinationInfo.Type.DESTINATION -> "destination"
                    Routing.DestinationInfo.Type.PARKING -> "parking"
                    else -> "unknown"
                },
                location = convert(it.location),
                customAttributes = emptyMap(),
                target = null,
            )
        }
    }

    /**
     * Speeds, road class and level come from the whole step, so every point of a step shares them.
     * GPS quality is always UNKNOWN.
     */
    private fun convertWaypoint(
        step: Routing.Step,
        geoLocation: Routing.GeoLocation,
        applyManeuver: Boolean,
    ): Route.Waypoint = Route.Waypoint(
        latLng = LatLng(geoLocation.lat, geoLocation.lng),
        turnInfo = step.bestManeuver(applyManeuver),
        laneInfo = step.bestLaneInfo(applyManeuver),
        anticipatedSpeed = step.bestAnticipatedSpeed(),
        speedLimit = step.bestSpeedLimit(),
        roadClass = convert(step.roadClass),
        gpsQuality = Route.Waypoint.GpsQuality.UNKNOWN,
        level = step.bestLevel(),
    )

    /**
     * Null for every point except a step's last. Also null when the turn has no TurnCommand
     * mapping, because convert(Maneuver) returns null then.
     */
    private fun Routing.Step.bestManeuver(applyManeuver: Boolean) =
        maneuver?.takeIf { applyManeuver }
            ?.let { convert(it) }

    /**
     * Uses hasLevel so an unset level becomes null rather than a default value.
     */
    private fun Routing.Step.bestLevel() = takeIf { it.hasLevel() }
        ?.let { level }

    /**
     * Null when the step has no anticipated speed, otherwise meters per second wrapped into a
     * Speed.
     */
    private fun Routing.Step.bestAnticipatedSpeed() = takeIf { it.hasAnticipatedSpeed() }
        ?.anticipatedSpeed
        ?.let { Speed.fromMs(it.metersPerSecond) }

    /**
     * Same presence rule as the anticipated speed: null when unset, otherwise meters per second
     * wrapped into a Speed.
     */
    private fun Routing.Step.bestSpeedLimit() = takeIf { it.hasSpeedLimit() }
        ?.speedLimit
        ?.let { Speed.fromMs(it.metersPerSecond) }

    /**
     * Like bestManeuver, lane info is attached only when applyManeuver is true, that is on the
     * step's last point.
     */
    private fun Routing.Step.bestLaneInfo(applyManeuver: Boolean) =
        laneInfo?.takeIf { applyManeuver }
            ?.let { convert(it) }

    /**
     * The whole TurnInfo is null when the turn is unmapped, so names and road-class data are
     * dropped with it. leadsInToLevel is set only when the message has it.
     */
    private fun convert(maneuver: Routing.Maneuver): TurnInfo? =
        convert(maneuver.turn)
            ?.let {
                TurnInfo(
                    command = it,
                    referenceNames = maneuver.referenceNamesList,
                    directionNames = maneuver.directionNamesList,
                    leadsToStreetName = maneuver.leadsToStreetName,
                    leadsToRoadClass = maneuver.leadsToRoadClass.let { convert(it) },
                    leadsInToLevel = maneuver.takeIf { it.hasLeadsToLevel() }
                        ?.leadsToLevel,
                )
            }

    /**
     * The display distance is converted to a Length in meters, and each lane's use value is copied
     * unchanged.
     */
    private fun convert(laneInfo: Routing.LaneInfo): LaneInfo = LaneInfo(
        distance = convert(laneInfo.displayDistance),
        lanes = laneInfo.lanesList.map { lane ->
            LaneInfo.Lane(
                turns = lane.turnsList.map { turn ->
                    when (turn) {
                        // Lane turns without a matching case, including any value added later to
                        // the protobuf enum, map to UNKNOWN.
                        Routing.Lane.Turn.LEFT -> LaneInfo.Lane.LaneTurn.LANE_LEFT
                        Routing.Lane.Turn.RIGHT -> LaneInfo.Lane.LaneTurn.LANE_RIGHT
                        Routing.Lane.Turn.SLIGHT_LEFT -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT
                        Routing.Lane.Turn.SLIGHT_RIGHT -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT
                        Routing.Lane.Turn.MERGE_TO_LEFT -> LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT
                        Routing.Lane.Turn.MERGE_TO_RIGHT -> LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT
                        Routing.Lane.Turn.THROUGH -> LaneInfo.Lane.LaneTurn.THROUGH
                        else -> LaneInfo.Lane.LaneTurn.UNKNOWN
                    }
                },
                use = lane.use,
            )
        },
    )

    /**
     * Location and id always come from the routable. Street name, approach heading and parking
     * location are set only when non-null, otherwise their fields stay unset.
     */
    fun convertDestination(destination: RouteProvider.RouteRequest.Destination): Routing.Destination =
        Routing.Destination.newBuilder().setLocation(convert(destination.routable.latLng))
            .setId(destination.routable.id).apply {
                    destination.streetName?.let { setStreetName(it) }
                    destination.approachHeading?.let { setApproachHeading(convertAngle(it)) }
                    destination.parkingLocation?.let { setParkingLocation(convert(it)) }
                }.build()

    /**
     * Both ROUNDABOUT_STRAIGHT and ROUNDABOUT_EXIT map to ROUNDABOUTEXIT. Any unmatched turn gives
     * null, which makes convert(Maneuver) drop the whole maneuver.
     */
    private fun convert(turn: Routing.Maneuver.Turn): TurnCommand? {
        return when (turn) {
            Routing.Maneuver.Turn.STRAIGHT -> TurnCommand.STRAIGHT
            Routing.Maneuver.Turn.LEFT -> TurnCommand.LEFT
            Routing.Maneuver.Turn.SLIGHT_LEFT -> TurnCommand.SLIGHTLEFT
            Routing.Maneuver.Turn.SHARP_LEFT -> TurnCommand.SHARPLEFT
            Routing.Maneuver.Turn.RIGHT -> TurnCommand.RIGHT
            Routing.Maneuver.Turn.SLIGHT_RIGHT -> TurnCommand.SLIGHTRIGHT
            Routing.Maneuver.Turn.SHARP_RIGHT -> TurnCommand.SHARPRIGHT
            Routing.Maneuver.Turn.U_TURN -> TurnCommand.UTURN
            Routing.Maneuver.Turn.ROUNDABOUT_STRAIGHT -> TurnCommand.ROUNDABOUTEXIT
            Routing.Maneuver.Turn.ROUNDABOUT_ENTRY -> TurnCommand.ROUNDABOUTENTRY
            Routing.Maneuver.Turn.RAMP_EXIT -> TurnCommand.RAMPEXIT
            Routing.Maneuver.Turn.RAMP_RIGHT -> TurnCommand.RAMPRIGHT
            Routing.Maneuver.Turn.RAMP_LEFT -> TurnCommand.RAMPLEFT
            Routing.Maneuver.Turn.RAMP_STRAIGHT -> TurnCommand.RAMPSTRAIGHT
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT -> TurnCommand.ROUNDABOUTEXIT
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_1 -> TurnCommand.ROUNDABOUTEXIT1
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_2 -> TurnCommand.ROUNDABOUTEXIT2
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_3 -> TurnCommand.ROUNDABOUTEXIT3
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_4 -> TurnCommand.ROUNDABOUTEXIT4
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_5 -> TurnCommand.ROUNDABOUTEXIT5
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_6 -> TurnCommand.ROUNDABOUTEXIT6
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_7 -> TurnCommand.ROUNDABOUTEXIT7
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_8 -> TurnCommand.ROUNDABOUTEXIT8
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_9 -> TurnCommand.ROUNDABOUTEXIT9
            Routing.Maneuver.Turn.ROUNDABOUT_EXIT_10 -> TurnCommand.ROUNDABOUTEXIT10
            Routing.Maneuver.Turn.DESTINATION -> TurnCommand.DESTINATION
            Routing.Maneuver.Turn.GATE_THROUGH -> TurnCommand.GATE_THROUGH
            Routing.Maneuver.Turn.PARKING_EXIT -> TurnCommand.PARKING_EXIT
            Routing.Maneuver.Turn.RAMP_UP -> TurnCommand.RAMP_UP
            Routing.Maneuver.Turn.RAMP_DOWN -> TurnCommand.RAMP_DOWN
            else -> null
        }
    }

    /**
     * Each listed class maps to the same-named RoadClass; anything else, including unrecognised
     * values, becomes UNKNOWN.
     */
    private fun convert(roadClass: Routing.RoadClass) = when (roadClass) {
        Routing.RoadClass.MOTORWAY -> RoadClass.MOTORWAY
        Routing.RoadClass.MOTORWAY_LINK -> RoadClass.MOTORWAY_LINK
        Routing.RoadClass.TRUNK -> RoadClass.TRUNK
        Routing.RoadClass.TRUNK_LINK -> RoadClass.TRUNK_LINK
        Routing.RoadClass.PRIMARY -> RoadClass.PRIMARY
        Routing.RoadClass.PRIMARY_LINK -> RoadClass.PRIMARY_LINK
        Routing.RoadClass.SECONDARY -> RoadClass.SECONDARY
        Routing.RoadClass.SECONDARY_LINK -> RoadClass.SECONDARY_LINK
        Routing.RoadClass.TERTIARY -> RoadClass.TERTIARY
        Routing.RoadClass.TERTIARY_LINK -> RoadClass.TERTIARY_LINK
        Routing.RoadClass.LIVING_STREET -> RoadClass.LIVING_STREET
        Routing.RoadClass.RESIDENTIAL -> RoadClass.RESIDENTIAL
        Routing.RoadClass.UNCLASSIFIED -> RoadClass.UNCLASSIFIED
        Routing.RoadClass.SERVICE -> RoadClass.SERVICE
        Routing.RoadClass.ROAD -> RoadClass.ROAD
        Routing.RoadClass.CONSTRUCTION -> RoadClass.CONSTRUCTION
        Routing.RoadClass.ESCAPE -> RoadClass.ESCAPE
        Routing.RoadClass.TRACK -> RoadClass.TRACK
        else -> RoadClass.UNKNOWN
    }
}
