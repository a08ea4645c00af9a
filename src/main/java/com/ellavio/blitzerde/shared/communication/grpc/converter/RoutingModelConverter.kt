/*
 * Converts between the app's multiplatform location and navigation models and the gRPC routing
 * protobuf messages, in both directions. Outgoing values (locations, coordinates, angles, speeds,
 * lengths, destinations) are built with protobuf builders. Incoming route responses become a Route
 * through convertRoute, which calls the private converters for maneuvers, lanes, road classes,
 * speeds and destination infos. The object keeps no state, so each result depends only on the
 * arguments, except for the clock read that fills the route's update timestamp.
 */
package com.ellavio.blitzerde.shared.communication.grpc.converter

import ixdavel.bff.mobile.routing.v1.Routing
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

object RoutingModelConverter {

    /**
     * Timestamp, position and provider are always set. Provider names must match exactly, so "GPS"
     * in upper case or any other string becomes UNKNOWN. The four optional fields are set only
     * when non-null, so a null value leaves that field unset in the message rather than writing
     * zero.
     */
    fun convert(location: Location): Routing.Location {
        val builder = Routing.Location.newBuilder()
            .setTimestampUnixMs(location.timestamp)
            .setPosition(
                Routing.GeoLocation.newBuilder()
                    .setLat(location.latLng.latitude)
                    .setLng(location.latLng.longitude)
            )
            .setProvider(
                when (location.provider) {
                    "gps" -> Routing.Location.Provider.GPS
                    "fused" -> Routing.Location.Provider.FUSED
                    "network" -> Routing.Location.Provider.NETWORK
                    "passive" -> Routing.Location.Provider.PASSIVE
                    else -> Routing.Location.Provider.UNKNOWN
                }
            )
        // Each optional value goes through the convert overload that matches its type. Heading is
        // the exception: it is a plain number and goes through convertAngle.
        location.accuracy?.let { builder.setAccuracy(convert(it)) }
        location.altitude?.let { builder.setAltitude(convert(it)) }
        location.heading?.let { builder.setHeading(convertAngle(it)) }
        location.speed?.let { builder.setSpeed(convert(it)) }
        return builder.build()
    }

    /**
     * Latitude and longitude are copied unchanged, with no range check or rounding.
     */
    fun convert(geoLocation: Routing.GeoLocation): LatLng {
        return LatLng(geoLocation.lat, geoLocation.lng)
    }

    fun convert(latLng: LatLng): Routing.GeoLocation = Routing.GeoLocation.newBuilder()
        .setLat(latLng.latitude)
        .setLng(latLng.longitude)
        .build()

    /**
     * The value is stored as degrees exactly as given, with no wrapping into 0 to 360.
     */
    fun convertAngle(angle: Double): Routing.Angle {
        return Routing.Angle.newBuilder().setDegrees(angle).build()
    }

    /**
     * Stored as meters per second, the same unit anticipatedSpeedOrNull and speedLimitOrNull read
     * back.
     */
    fun convert(speed: Speed): Routing.Speed =
        Routing.Speed.newBuilder().setMetersPerSecond(speed.inMs()).build()

    fun convert(length: Length): Routing.Length = Routing.Length.newBuilder()
        .setMeters(length.inMeters())
        .build()

    /**
     * Inverse of the Length-to-message overload, in meters. Used for the lane display distance.
     */
    fun convert(length: Routing.Length): Length {
        return Length.fromMeters(length.meters)
    }

    /**
     * Only the first leg is read, so any further legs in the response are ignored. Step gpsQuality
     * is always UNKNOWN and restriction is always (false, null). Enforcements and fuel stations
     * are always empty, and the vehicle config is always the CAR template. turnCommands keeps the
     * waypoints for which isTurnCommand holds. hasAnticipatedSpeed looks only at the first
     * waypoint: if the first step has no anticipated speed, it is false even when later steps have
     * one.
     */
    @Throws(Exception::class)
    fun convertRoute(
        value: Routing.RouteResponse,
        origin: LatLng,
        routable: Routable
    ): Route {
        // An empty legs list throws a plain Exception, which callers must catch. A response with
        // one leg whose steps are empty still passes this check.
        val path = value.route.legsList.firstOrNull() ?: throw Exception("Legs must not be empty")
        // Every polyline point becomes one waypoint, in step order. The flag is true only for a
        // step's last index. Example: steps with 3 and 2 points give 5 waypoints, and only
        // waypoints 2 and 4 can carry a maneuver or lane info. A step with no points adds nothing.
        val waypointsList = path.stepsList.flatMap { step ->
            step.polylineList.mapIndexed { i, loc ->
                convertWaypoint(step, loc, step.polylineCount - 1 == i)
            }
        }.toMutableList()
        // The last waypoint is replaced by one carrying the destination maneuver
        waypointsList.removeLastOrNull()?.let {
            // If no step has any points, removeLastOrNull returns null and the route has no
            // destination waypoint. The replacement keeps tags, speeds, GPS quality and level. Its
            // turn is always DESTINATION, and it passes null as the third argument, so lane info
            // from the removed point is not carried over.
            waypointsList.add(
                Route.Waypoint(
                    LatLng(it.latLng.latitude, it.latLng.longitude),
                    TurnInfo(TurnCommand.DESTINATION),
                    null,
                    tags = it.tags,
                    anticipatedSpeed = it.anticipatedSpeed,
                    speedLimit = it.speedLimit,
                    gpsQuality = it.gpsQuality,
                    level = it.level
                )
            )
        }

        // updateTimestamp is the local clock at conversion time, not the time the request was sent.
        // destinationInformation is built from the caller's routable, while the response's
        // destinations only fill `destinationInfo`.
        return Route(
            hash = path.hash,
            vehicleConfig = VehicleConfig.Templates.CAR,
            waypoints = waypointsList,
            steps = path.stepsList.map { step ->
                Route.Step(
                    latLngs = step.polylineList.map { LatLng(it.lat, it.lng) },
                    turnInfo = step.maneuver?.let { convert(it) },
                    laneInfo = step.laneInfo?.let { convert(it) },
                    anticipatedSpeed = step.anticipatedSpeedOrNull(),
                    speedLimit = step.speedLimitOrNull(),
                    roadClass = convert(step.roadClass),
                    level = step.level,
                    gpsQuality = Route.Waypoint.GpsQuality.UNKNOWN,

                    restriction = Route.Restriction(false, null)
                )
            },
            turnCommands = waypointsList.filter(Route.Waypoint::isTurnCommand),
            nextUpdateCall = Duration.fromMilliseconds(value.refreshInterval.milliseconds),
            remainingTravelTime = Duration.fromMilliseconds(path.duration.milliseconds),
            destinationInfo = convert(path.destinationInfoList),
            updateTimestamp = System.currentTimeMillis(),
            distance = Length.fromMeters(path.length.meters),
            origin = origin,
            destination = routable,
            destinationInformation = Route.DestinationInformation(routable.latLng, routable.label, null, null, null, null),
            enforcements = emptyList(),
            hasAnticipatedSpeed = waypointsList.isNotEmpty() && waypointsList.first().anticipatedSpeed != null,
            fuelStation = emptyList(),
        )
    }

    /**
     * Destination types other than DESTINATION and PARKING become the string "unknown". Tags are
     * always left empty and the reached distance unset.
     */
    private fun convert(destinationInfos: List<Routing.DestinationInfo>): List<Route.DestinationInfo> {
        // Output keeps the input order, and an empty input gives an empty list. The location goes
        // through the GeoLocation-to-LatLng overload.
        return destinationInfos.map {
            Route.DestinationInfo(
                type = when (it.type) {
                    Routing.DestinationInfo.Type.DESTINATION -> "destination"
                    Routing.DestinationInfo.Type.PARKING -> "parking"
                    else -> "unknown"
                },
                location = convert(it.location),
                tags = emptyMap(),
                destinationReachedDistanceMeters = null
            )
        }
    }

    // Turn and lane info are only attached to the last polyline point of a step
    private fun convertWaypoint(
        step: Routing.Step,
        geoLocation: Routing.GeoLocation,
        applyManeuver: Boolean
    ): Route.Waypoint {
        // Every point of a step gets that step's road class, anticipated speed and speed limit.
        // Level is null unless hasLevel reports it as set, so an unset level is never read as the
        // protobuf default.
        return Route.Waypoint(
            latLng = LatLng(geoLocation.lat, geoLocation.lng),
            laneInfo = if (step.laneInfo != null && applyManeuver) convert(step.laneInfo) else null,
            turnInfo = if (step.maneuver != null && applyManeuver) convert(step.maneuver) else null,
            level = if (step.hasLevel()) step.level else null,
            roadClass = convert(step.roadClass),
            anticipatedSpeed = step.anticipatedSpeedOrNull(),
            speedLimit = step.speedLimitOrNull(),
            gpsQuality = Route.Waypoint.GpsQuality.UNKNOWN
        )
    }

    // Step speeds are only converted when the has-check reports them as set, so an unset field
    // stays null.
    private fun Routing.Step.anticipatedSpeedOrNull() =
        if (hasAnticipatedSpeed()) Speed.fromMs(anticipatedSpeed.metersPerSecond) else null

    private fun Routing.Step.speedLimitOrNull() =
        if (hasSpeedLimit()) Speed.fromMs(speedLimit.metersPerSecond) else null

    /**
     * A turn that the Turn overload cannot map gives null. The whole TurnInfo is then dropped, so
     * the street name, road class and direction names on that maneuver are lost too. leadsToLevel
     * is null unless the has-check reports it as set.
     */
    private fun convert(maneuver: Routing.Maneuver): TurnInfo? {
        return convert(maneuver.turn)?.let {
            TurnInfo(
                turnCommand = it,
                leadsToStreetName = maneuver.leadsToStreetName,
                leadsToRoadClass = convert(maneuver.leadsToRoadClass),
                leadsToLevel = if (maneuver.hasLeadsToLevel()) maneuver.leadsToLevel else null,
                directionReferenceNames = maneuver.referenceNamesList,
                directionNames = maneuver.directionNamesList
            )
        }
    }

    /**
     * Lanes and each lane's turns keep their order. usable is copied from the lane's use flag. The
     * display distance goes through the Routing.Length overload, so it arrives in meters.
     */
    private fun convert(laneInfo: Routing.LaneInfo): LaneInfo = LaneInfo(
        lanes = laneInfo.lanesList.map { lane ->
            LaneInfo.Lane(
                usable = lane.use,
                turns = lane.turnsList.map { turn ->
                    when (turn) {
                        // Only seven lane turn values are mapped, and anything else, including
                        // values this code does not recognise, becomes UNKNOWN rather than
                        // failing.
                        Routing.Lane.Turn.LEFT -> LaneInfo.Lane.LaneTurn.LANE_LEFT
                        Routing.Lane.Turn.RIGHT -> LaneInfo.Lane.LaneTurn.LANE_RIGHT
                        Routing.Lane.Turn.SLIGHT_LEFT -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT
                        Routing.Lane.Turn.SLIGHT_RIGHT -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT
                        Routing.Lane.Turn.MERGE_TO_LEFT -> LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT
                        Routing.Lane.Turn.MERGE_TO_RIGHT -> LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT
                        Routing.Lane.Turn.THROUGH -> LaneInfo.Lane.LaneTurn.THROUGH
                        else -> LaneInfo.Lane.LaneTurn.UNKNOWN
                    }
                }
            )

        },
        laneDisplayDistance = convert(laneInfo.displayDistance)
    )

    /**
     * Location and id are always set from the routable. Approach heading becomes degrees through
     * convertAngle. The parking location goes through the convert overload for its type. A null
     * optional leaves that field unset.
     */
    fun convertDestination(destination: RouteProvider.RouteRequest.Destination): Routing.Destination {
        val builder = Routing.Destination.newBuilder()
            .setLocation(convert(destination.routable.latLng))
            .setId(destination.routable.id)
        destination.approachHeading?.let { builder.setApproachHeading(convertAngle(it)) }
        destination.parkingLocation?.let { builder.setParkingLocation(convert(it)) }
        return builder.build()
    }

    /**
     * Returns null for any turn not listed. convert(Routing.Maneuver) then drops the whole
     * TurnInfo.
     */
    private fun convert(turn: Routing.Maneuver.Turn): TurnCommand? = when (turn) {
        Routing.Maneuver.Turn.STRAIGHT -> TurnCommand.STRAIGHT
        Routing.Maneuver.Turn.LEFT -> TurnCommand.LEFT
        Routing.Maneuver.Turn.SLIGHT_LEFT -> TurnCommand.SLIGHTLEFT
        Routing.Maneuver.Turn.SHARP_LEFT -> TurnCommand.SHARPLEFT
        Routing.Maneuver.Turn.RIGHT -> TurnCommand.RIGHT
        Routing.Maneuver.Turn.SLIGHT_RIGHT -> TurnCommand.SLIGHTRIGHT
        Routing.Maneuver.Turn.SHARP_RIGHT -> TurnCommand.SHARPRIGHT
        Routing.Maneuver.Turn.U_TURN -> TurnCommand.UTURN
        // ROUNDABOUT_STRAIGHT and ROUNDABOUT_EXIT both map to ROUNDABOUTEXIT, so the TurnCommand
        // cannot tell these two inputs apart.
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

    /**
     * Used for waypoints, steps and a maneuver's leads-to road class. Any value not listed,
     * including protobuf values this code does not know, becomes UNKNOWN rather than throwing.
     */
    private fun convert(roadClass: Routing.RoadClass): net.ixdavel.multiplatform.navigation.model.RoadClass {
        return when (roadClass) {
            Routing.RoadClass.MOTORWAY -> net.ixdavel.multiplatform.navigation.model.RoadClass.MOTORWAY
            Routing.RoadClass.MOTORWAY_LINK -> net.ixdavel.multiplatform.navigation.model.RoadClass.MOTORWAY_LINK
            Routing.RoadClass.TRUNK -> net.ixdavel.multiplatform.navigation.model.RoadClass.TRUNK
            Routing.RoadClass.TRUNK_LINK -> net.ixdavel.multiplatform.navigation.model.RoadClass.TRUNK_LINK
            Routing.RoadClass.PRIMARY -> net.ixdavel.multiplatform.navigation.model.RoadClass.PRIMARY
            Routing.RoadClass.PRIMARY_LINK -> net.ixdavel.multiplatform.navigation.model.RoadClass.PRIMARY_LINK
            Routing.RoadClass.SECONDARY -> net.ixdavel.multiplatform.navigation.model.RoadClass.SECONDARY
            Routing.RoadClass.SECONDARY_LINK -> net.ixdavel.multiplatform.navigation.model.RoadClass.SECONDARY_LINK
            Routing.RoadClass.TERTIARY -> net.ixdavel.multiplatform.navigation.model.RoadClass.TERTIARY
            Routing.RoadClass.TERTIARY_LINK -> net.ixdavel.multiplatform.navigation.model.RoadClass.TERTIARY_LINK
            Routing.RoadClass.LIVING_STREET -> net.ixdavel.multiplatform.navigation.model.RoadClass.LIVING_STREET
            Routing.RoadClass.RESIDENTIAL -> net.ixdavel.multiplatform.navigation.model.RoadClass.RESIDENTIAL
            Routing.RoadClass.UNCLASSIFIED -> net.ixdavel.multiplatform.navigation.model.RoadClass.UNCLASSIFIED
            Routing.RoadClass.SERVICE -> net.ixdavel.multiplatform.navigation.model.RoadClass.SERVICE
            Routing.RoadClass.ROAD -> net.ixdavel.multiplatform.navigation.model.RoadClass.ROAD
            Routing.RoadClass.CONSTRUCTION -> net.ixdavel.multiplatform.navigation.model.RoadClass.CONSTRUCTION
            Routing.RoadClass.ESCAPE -> net.ixdavel.multiplatform.navigation.model.RoadClass.ESCAPE
            Routing.RoadClass.TRACK -> net.ixdavel.multiplatform.navigation.model.RoadClass.TRACK
            else -> net.ixdavel.multiplatform.navigation.model.RoadClass.UNKNOWN
        }
    }
}
