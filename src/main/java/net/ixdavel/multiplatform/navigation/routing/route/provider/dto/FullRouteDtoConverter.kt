/*
 * Turns route provider DTOs into the navigation model's RouteData and Route. For a Route, the
 * points of the first leg's steps become waypoints, and the last waypoint is marked as the
 * destination. Enforcements and traffic lights are then placed on the nearest segment, and a
 * projected waypoint is inserted for each one into the same mutable list. Enforcement indices are
 * looked up again by identity after the traffic light insertions. Destination tags, lanes, fuel
 * stations and parking areas are mapped alongside. Durations must come as HH:MM:SS text, and any
 * failure while converting a route is rethrown as RouteConversionExceptions.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlin.math.roundToLong
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.route.isTurnCommand
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider

/**
 * The timeProvider is read once per converted route to stamp updateTimestamp; the class keeps no
 * other state between calls.
 */
open class FullRouteDtoConverter(private val timeProvider: TimeProvider) : RouteDtoConverter {
    @Throws(Exception::class)
    override fun convert(
        routeDataDto: RouteDataDto,
    ): RouteData {
        // Unlike the route overload, this one does not wrap failures, so a malformed duration
        // string reaches the caller as the IllegalArgumentException from parseDuration.
        val length = Length.fromMeters(routeDataDto.length)
        val duration = convertRemainingTravelTime(routeDataDto.duration)
        return RouteData(duration, length)
    }

    @Throws(Exception::class)
    override fun convert(
        routeRequest: RouteProvider.RouteRequest,
        routeDto: RouteDto,
        previousRoute: Route?,
        origin: LatLng?,
        destination: Routable?,
    ): Route {
        // Every exception from the conversion, including the NullPointerException from the
        // non-null assertions in convertRoute, is wrapped with the original as cause.
        try {
            return convertRoute(routeRequest, routeDto, origin, destination)
        } catch (e: Exception) {
            throw RouteDtoConverter.RouteConversionExceptions(
                "There was a problem converting the route: ${e.message}", e
            )
        }
    }

    private fun convertRoute(
        routeRequest: RouteProvider.RouteRequest,
        routeDto: RouteDto,
        origin: LatLng?,
        destination: Routable?,
    ): Route {
        // Fails when routeLegs is null, and convertWaypoints also fails when there are no legs or
        // no points; both cases end up in the wrapper in convert.
        val waypoints: MutableList<Route.Waypoint> = convertWaypoints(routeDto.routeLegs!!)
        val destinationInfo = convertDestinationInfo(routeDto.destinationInfo ?: emptyList())
        // Where no entry has type destination, the location and label come from the requested
        // destination instead.
        val destinationInformation = convertDestinationInformation(
            routeDto.destinationInfo ?: emptyList(),
            routeRequest.destination.routable
        )
        // Enforcements are inserted before traffic lights, so their indices are only correct until
        // the traffic light insertions shift the list.
        val enforcements = integrateEnforcements(
            waypoints,
            getEnforcements(routeDto.routeLegs.getOrNull(0)?.steps ?: emptyList())
        )
        // Keeps references to the inserted enforcement waypoints so that they can be found again
        // after integrateTrafficLights moves them.
        val enforcementWaypoints = enforcements.map { waypoints[it.associatedWaypointIndex] }
        val fuelStations = convertFuelStations(routeDto.routeLegs)
        val parkingAreas = convertParkingAreas(routeDto.routeLegs)

        // Traffic light indices come out final because no waypoints are inserted after this call.
        val trafficLights = integrateTrafficLights(
            waypoints,
            routeDto.routeLegs.getOrNull(0)?.trafficLights ?: emptyList()
        )
        // Matching by identity finds the exact inserted copy, even where another waypoint holds
        // equal data. For example, an enforcement at index 5 moves to 6 when a traffic light is
        // inserted at index 3, and indexOfFirst returns 6.
        val placedEnforcements = enforcements.mapIndexed { i, enforcement ->
            enforcement.copy(associatedWaypointIndex = waypoints.indexOfFirst { it === enforcementWaypoints[i] })
        }
        // Steps come straight from the DTO, so they are not affected by the waypoints inserted
        // above.
        val steps: List<Route.Step> = convertSteps(routeDto.routeLegs.getOrNull(0)?.steps ?: emptyList())

        // Origin and destination fall back to the first and last waypoint positions, and the
        // duration is parsed with the same HH:MM:SS rule as RouteData.
        return Route(
            hash = routeDto.hash,
            vehicleConfig = routeRequest.vehicleConfig,
            waypoints = waypoints,
            steps = steps,
            turnCommands = waypoints.filter(Route.Waypoint::isTurnCommand).toMutableList(),
            distance = Length.fromMeters(routeDto.length),
            nextUpdateCall = convertNextUpdateCall(routeDto.nextRefreshInterval),
            origin = origin ?: waypoints.first().latLng,
            remainingTravelTime = convertRemainingTravelTime(routeDto.duration!!),
            updateTimestamp = timeProvider.currentTimeMillis,
            localizedInfo = routeDto.localizedInfo,
            destination = destination ?: RoutableFactory.create(waypoints.last().latLng),
            destinationInfo = destinationInfo,
            destinationInformation = destinationInformation,
            enforcements = placedEnforcements,
            hasAnticipatedSpeed = waypoints.isNotEmpty() && waypoints.first().anticipatedSpeed != null,
            fuelStation = fuelStations,
            originWasOffRoute = routeDto.offRoute,
            minOffRouteDisplacement = routeDto.offRouteLikelyDisplacementMetres?.let { Length.fromMeters(it) },
            parkingAreas = parkingAreas,
            trafficLights = trafficLights,
        )
    }

    /**
     * Builds one Step per DTO step, holding all of its points, rather than one entry per point as
     * convertStep does. It also adds restrictions, where toll defaults to false and maxHeight
     * stays null when absent.
     */
    private fun convertSteps(steps: List<RouteDto.RouteLeg.Step>): List<Route.Step> {
        return steps.map { step ->
            Route.Step(
                latLngs = step.geoPoints.map { LatLng(it.latitude, it.longitude) },
                turnInfo = convertTurnInfo(step.turnInfo),
                laneInfo = convertLaneInfo(step, step.lanes ?: emptyList()),
                anticipatedSpeed = Speed.fromMs(step.anticipatedSpeed),
                roadClass = RoadClass.from(step.roadClass),
                gpsQuality = Route.Waypoint.GpsQuality.values().find { it.name == step.expectedGpsQuality } ?: Route.Waypoint.GpsQuality.UNKNOWN,
                speedLimit = step.speedLimit?.let { Speed.fromKmh(it) },
                level = step.level,
                restriction = Route.Restriction(
                    toll = step.restrictions?.toll ?: false,
                    maxHeight = step.restrictions?.physical?.maxHeightMetres?.let { Length.fromMeters(it) }
                ),
                countryCode = step.countryCode
            )
        }
    }

    /**
     * Public entry point that uses the shared HH:MM:SS parser.
     */
    fun convertRemainingTravelTime(remainingTravelTime: String): Duration {
        return parseDuration(remainingTravelTime)
    }

    /**
     * Same parser as the travel time, applied to the refresh interval.
     */
    fun convertNextUpdateCall(nextRefreshInterval: String): Duration {
        return parseDuration(nextRefreshInterval)
    }

    /**
     * Uses find rather than a full match, so the first HH:MM:SS pattern anywhere in the text is
     * taken. For example, "01:02:03" gives 1 h + 2 min + 3 s = 3723 s. The fields are not
     * range-checked, so "00:90:00" gives 90 minutes, while a single-digit hour such as "1:02:03"
     * does not match and throws.
     */
    private fun parseDuration(duration: String): Duration {
         travelTimeFormat.find(duration)?.destructured?.let { (h, m, s) ->
            return Duration.fromHours(h.toLong())
                .plus(Duration.fromMinutes(m.toLong()))
                .plus(Duration.fromSeconds(s.toLong()))
        }
        throw IllegalArgumentException("Could not parse duration: $duration")
    }

    /**
     * Flattens the enforcement lists of all steps in step order, skipping steps whose list is
     * null.
     */
    private fun getEnforcements(step: List<RouteDto.RouteLeg.Step>): List<RouteDto.Enforcement> {
        val enforcements = mutableListOf<RouteDto.Enforcement>()
        step.forEach {
            it.enforcements?.let { enforcementList -> enforcements.addAll(enforcementList) }
        }
        return enforcements
    }

    /**
     * Needs at least two waypoints. With fewer, the segment loop does not run and waypoints[1] is
     * out of range. Each enforcement adds a waypoint, so later enforcements are matched against
     * the list that already includes earlier insertions.
     */
    private fun integrateEnforcements(
        waypoints: MutableList<Route.Waypoint>,
        enforcementDtos: List<RouteDto.Enforcement>
    ): List<Route.Enforcement> {
        val enforcements = mutableListOf<Route.Enforcement>()
        enforcementDtos.forEach {
            val coordinates = LatLng(latitude = it.location.latitude, longitude = it.location.longitude)
            // find neighbouring waypoints
            var minDistance: Length? = null
            var waypointIndex = 0
            // Finds the segment closest to the enforcement. The strict comparison keeps the
            // earliest segment when two are equally close.
            for (j in 0..(waypoints.size - 2)) {
                val distance = Geodesy.distanceFromPointOntoSegment(
                    coordinates,
                    waypoints[j].latLng,
                    waypoints[j + 1].latLng
                )
                if (minDistance == null || distance < minDistance) {
                    minDistance = distance
                    waypointIndex = j
                }
            }
            // project onto segment
            val projectedCoordinates = Geodesy.projectPointOntoSegment(
                coordinates,
                waypoints[waypointIndex].latLng,
                waypoints[waypointIndex + 1].latLng
            )
            // insert new waypoint
            val waypoint = waypoints[waypointIndex].copy(
                latLng = LatLng(
                    projectedCoordinates.latitude,
                    projectedCoordinates.longitude
                ),
                turnInfo = null
            )
            // The new waypoint is a copy of the segment start, so it keeps that waypoint's speed
            // limit, road class and lanes. Its turnInfo is cleared so that it adds no turn.
            waypoints.add(waypointIndex + 1, waypoint)
            // The insertion pushes every later waypoint up by one. For example, an earlier
            // enforcement at index 4 moves to 5 when a new one is inserted at index 3, because 4
            // is greater than the segment start 2.
            for (k in enforcements.indices) {
                if (enforcements[k].associatedWaypointIndex > waypointIndex) {
                    enforcements[k] = enforcements[k].copy(associatedWaypointIndex = enforcements[k].associatedWaypointIndex + 1)
                }
            }

            // A failing warning line is logged and replaced by an empty list, so one bad
            // enforcement does not fail the whole route.
            val warningLine = try {
                createWarningLine(waypoints, waypointIndex + 1)
            } catch (e: Exception) {
                GMLog.e(TAG, e)
                emptyList()
            }
            // An unknown type name falls back to MAX_SPEED. The position keeps the raw reported
            // coordinates, while the waypoint holds the projected point.
            enforcements.add(Route.Enforcement(
                type = Route.Enforcement.Type.values().find { enforcement -> enforcement.name == it.type } ?: Route.Enforcement.Type.MAX_SPEED,
                speedLimit = waypoint.speedLimit,
                position = coordinates,
                warningLine = warningLine,
                associatedWaypointIndex = waypointIndex + 1
            ))
        }
        return enforcements
    }

    /**
     * Uses the same nearest-segment projection and insertion as integrateEnforcements, but builds
     * no warning line. Indices are shifted only among the traffic lights, since the enforcements
     * are corrected by identity in convertRoute.
     */
    private fun integrateTrafficLights(
        waypoints: MutableList<Route.Waypoint>,
        trafficLightDtos: List<RouteDto.RouteLeg.TrafficLight>
    ): List<Route.TrafficLight> {
        val trafficLights = mutableListOf<Route.TrafficLight>()
        trafficLightDtos.forEach {
            val coordinates = LatLng(latitude = it.location.latitude, longitude = it.location.longitude)
            // find neighbouring waypoints
            var minDistance: Length? = null
            var waypointIndex = 0
            for (j in 0..(waypoints.size - 2)) {
                val distance = Geodesy.distanceFromPointOntoSegment(
                    coordinates,
                    waypoints[j].latLng,
                    waypoints[j + 1].latLng
                )
                if (minDistance == null || distance < minDistance) {
                    minDistance = distance
                    waypointIndex = j
                }
            }
            // project onto segment
            val projectedCoordinates = Geodesy.projectPointOntoSegment(
                coordinates,
                waypoints[waypointIndex].latLng,
                waypoints[waypointIndex + 1].latLng
            )

            val waypoint = waypoints[waypointIndex].copy(
                latLng = LatLng(
                    projectedCoordinates.latitude,
                    projectedCoordinates.longitude
                ),
                turnInfo = null
            )
            // Inserted after the segment start, so the new light's index is waypointIndex + 1, and
            // earlier lights past that point are shifted below.
            waypoints.add(waypointIndex + 1, waypoint)
            for (k in trafficLights.indices) {
                if (trafficLights[k].associatedWaypointIndex > waypointIndex) {
                    trafficLights[k] = trafficLights[k].copy(associatedWaypointIndex = trafficLights[k].associatedWaypointIndex + 1)
                }
            }
            trafficLights.add(Route.TrafficLight(
                id = it.id,
                latLng = coordinates,
                displayDistance = it.displayDistanceMeters?.let { distance -> Length.fromMeters(distance) },
                hasAdditionalInfo = it.hasAdditionalInfo,
                associatedWaypointIndex = waypointIndex + 1
            ))
        }
        return trafficLights
    }

    /**
     * Returns a polyline around waypointIndex. The part before it stops at the first point where
     * its length exceeds 170 m, and the part after stops past 70 m. The point that crosses the
     * threshold is kept, so each part can be somewhat longer than its limit. The enforcement point
     * appears twice, once at the end of the first part and once at the start of the second.
     */
    private fun createWarningLine(
        waypoints: List<Route.Waypoint>,
        waypointIndex: Int
    ): MutableList<LatLng> {
        val coordinatesBack = mutableListOf<LatLng>()
        // Collects the coordinates leading up to the enforcement, up to the front warning length
        for (i in (waypointIndex downTo 0)) {
            coordinatesBack.add(waypoints[i].latLng)
            if (Geodesy.lineDistance(coordinatesBack) > WARNING_LINE_LENGTH_FRONT) {
                break
            }
        }
        // Collected walking backwards, so it is reversed into route order before the forward part
        // is appended.
        coordinatesBack.reverse()

        // Collects the coordinates following the enforcement, up to the back warning length
        val coordinatesFront = mutableListOf<LatLng>()
        // With the same 100 m spacing this collects the index and index+1, since 100 m > 70 m.
        for (i in (waypointIndex until waypoints.size)) {
            coordinatesFront.add(waypoints[i].latLng)
            if (Geodesy.lineDistance(coordinatesFront) > WARNING_LINE_LENGTH_BACK) {
                break
            }
        }
        coordinatesBack.addAll(coordinatesFront)

        return coordinatesBack
    }

    /**
     * Maps every entry one to one, without filtering by type, and keeps the raw tag map.
     */
    fun convertDestinationInfo(
        destinationInfoDtos: List<RouteDto.DestinationInfo>,
    ): List<Route.DestinationInfo> {

        return destinationInfoDtos.map {
            Route.DestinationInfo(
                type = it.type,
                location = LatLng(it.location.latitude, it.location.longitude),
                tags = it.tags,
                destinationReachedDistanceMeters = it.destinationReachedDistanceMeters
            )
        }
    }

    fun convertDestinationInformation(
        destinationInfoDtos: List<RouteDto.DestinationInfo>,
        fallbackRoutable: Routable
    ): Route.DestinationInformation {

        // The type is compared ignoring case. The other fields below search all entries regardless
        // of type.
        val destinationDto = destinationInfoDtos.firstOrNull { it.type.equals(
            DESTINATION_TAG_IDENTIFIER, ignoreCase = true) }

        return Route.DestinationInformation(
            latLng = destinationDto?.location?.convert() ?: fallbackRoutable.latLng,
            label = destinationDto?.tags?.get(LABEL_TAG_IDENTIFIER)?.toString() ?: fallbackRoutable.label,
            arrivalMessage = convertArrivalMessage(destinationInfoDtos),
            destinationReachedDistance = convertDestinationReachedDistance(destinationInfoDtos),
            parkingInformation = convertParkingInformation(destinationInfoDtos),
            tripInformation = convertTripInformation(destinationInfoDtos)
        )
    }

    /**
     * Takes the first entry that has a reach distance, whatever its type, and converts it from
     * meters.
     */
    private fun convertDestinationReachedDistance(
        destinationInfoDtos: List<RouteDto.DestinationInfo>
    ): Length? =
        destinationInfoDtos.firstNotNullOfOrNull { it.destinationReachedDistanceMeters }?.let { Length.fromMeters(it) }

    /**
     * The first entry whose tags contain a message provides it, converted with toString.
     */
    private fun convertArrivalMessage(
        destinationInfoDtos: List<RouteDto.DestinationInfo>
    ): String? =
        destinationInfoDtos.firstNotNullOfOrNull { it.tags[MESSAGE_TAG_IDENTIFIER] }?.toString()

    private fun convertParkingInformation(
        destinationInfoDtos: List<RouteDto.DestinationInfo>
    ): Route.ParkingInformation? {
        // Without an entry of type parking, no parking information is returned.
        val parking = destinationInfoDtos.firstOrNull { it.type.equals(PARKING_TAG_IDENTIFIER, ignoreCase = true) } ?: return null

        // A parkingAreaTitle tag is preferred over label, and the name stays null when neither tag
        // is present.
        val parkingName =
            parking.tags[PARKING_AREA_TITLE_TAG_IDENTIFIER]?.toString()
                ?: parking.tags[LABEL_TAG_IDENTIFIER]?.toString()
        val uid = parking.tags[PARKING_ID_TAG_IDENTIFIER]?.toString()

        return Route.ParkingInformation(
            latLng = parking.location.convert(),
            label = parkingName,
            parkingAreaId = uid
        )
    }

    private fun RouteDto.GeoPoint.convert() = LatLng(latitude, longitude)

    /**
     * The search stops at the first entry that has a non-null finalStop tag. If that value is not
     * a Boolean, for example the text "true", the result is null even when a later entry holds a
     * Boolean.
     */
    private fun convertTripInformation(
        destinationInfoDtos: List<RouteDto.DestinationInfo>
    ): Route.TripInformation? {
        val stopTag = destinationInfoDtos.firstNotNullOfOrNull { it.tags[FINAL_DESTINATION_TAG_IDENTIFIER] }
        val isFinalStop = stopTag as? Boolean ?: return null

        return Route.TripInformation(
            isFinalStop = isFinalStop
        )
    }

    /**
     * Only the first leg is used. Each step adds its own points in order, and map is used here
     * just for its side effect.
     */
    private fun convertWaypoints(routeLegs: List<RouteDto.RouteLeg>): MutableList<Route.Waypoint> {
        val waypoints = mutableListOf<Route.Waypoint>()

        routeLegs.first().steps.map {
            waypoints.addAll(convertStep(it))
        }

        return waypoints
            .addUsedDirectionNames()
            .apply {
                // Fails when the leg has no points. The last waypoint is replaced by a copy
                // carrying the destination turn, which overrides any turn it had.
                val lastWaypoint = removeAt(size - 1)

                val turnInfo = TurnInfo(
                    turnCommand = TurnCommand.DESTINATION,
                    streetSide = when {
                        // > 0 -> right side of road
                        routeLegs.first().destinationRoadOffset < 0 -> TurnInfo.StreetSide.LEFT
                        routeLegs.first().destinationRoadOffset > 0 -> TurnInfo.StreetSide.RIGHT
                        else -> TurnInfo.StreetSide.NONE
                    })

                add(lastWaypoint.copy(turnInfo = turnInfo))
            }
    }

    /**
     * Walks from the destination backwards. At each turn-command waypoint, its direction names are
     * narrowed to those it shares with the next turn, and that result is carried back to earlier
     * waypoints. Waypoints without turnInfo stay without it. For example, if the next turn used
     * [A, B] and the current one has [B, C], the current one uses [B].
     */
    private fun List<Route.Waypoint>.addUsedDirectionNames(): MutableList<Route.Waypoint> {
        var last: List<String>? = null

        // asReversed gives a reversed view, map builds a new list from it, and the second
        // asReversed restores route order before the copy to a mutable list.
        return asReversed()
            .map { waypoint ->
                if (waypoint.isTurnCommand()) {
                    val directionNames = intersectDirectionNames(last, waypoint.turnInfo?.directionNames)

                    last = directionNames
                }

                waypoint.copy(
                    turnInfo = waypoint.turnInfo?.copy(
                        usedDirectionNames = last ?: emptyList()
                    )
                )
            }
            .asReversed()
            .toMutableList()
    }

    /**
     * The current names are returned unless both lists exist and share at least one name. In that
     * case the shared names are returned in the current list's order. For example, [C, D] against
     * [A, B] stays [C, D].
     */
    private fun intersectDirectionNames(
        lastUsedDirectionNames: List<String>?,
        currentDirectionNames: List<String>?
    ): List<String>? {
        return lastUsedDirectionNames?.let { last ->
            currentDirectionNames?.let { current ->
                current.intersect(last.toSet())
                    .takeIf(Set<String>::isNotEmpty)?.toList()
                    ?: currentDirectionNames
            } ?: currentDirectionNames
        } ?: currentDirectionNames
    }

    /**
     * Every point of the step becomes a waypoint with the step's attributes and lane info. Only
     * the last point carries the turn, and only when the turn is not suppressed.
     */
    private fun convertStep(step: RouteDto.RouteLeg.Step): List<Route.Waypoint> {
        val turnInfo = convertTurnInfo(step.turnInfo)
        val laneInfo = convertLaneInfo(step, step.lanes ?: emptyList())
        return step.geoPoints.mapIndexed { index, geoPoint ->
            Route.Waypoint(
                latLng = LatLng(geoPoint.latitude, geoPoint.longitude),
                turnInfo = turnInfo
                    .takeIf {
                        index == step.geoPoints.size -1 && !step.turnInfo.shouldSuppressTurnCommand
                    },
                laneInfo = laneInfo,
                anticipatedSpeed = Speed.fromMs(step.anticipatedSpeed),
                roadClass = RoadClass.from(step.roadClass),
                gpsQuality = Route.Waypoint.GpsQuality.values().find { it.name == step.expectedGpsQuality } ?: Route.Waypoint.GpsQuality.UNKNOWN,
                speedLimit = step.speedLimit?.let { Speed.fromKmh(it) },
                level = step.level,
                countryCode = step.countryCode
            )
        }.toMutableList()
    }

    /**
     * The command is uppercased and matched by exact enum name, with unknown values becoming
     * UNKNOWN. The turn cost is multiplied by 1000 and rounded, so 2.5004 becomes 2500.
     */
    private fun convertTurnInfo(turnInfo: RouteDto.RouteLeg.Step.TurnInfo): TurnInfo {
        return TurnInfo(
            turnCommand = enumValueOfOrDefault(
                turnInfo.turnCommand.uppercase(),
                TurnCommand.UNKNOWN
            ),
            leadsToStreetName = turnInfo.leadsToStreetName,
            leadsToRoadClass = RoadClass.from(turnInfo.leadsToRoadClass),
            leadsToLevel = turnInfo.leadsToLevel,
            endOfStreet = turnInfo.isEndOfStreet,
            turnCostMs = turnInfo.turnCost?.let { (it * 1000).roundToLong() },
            turnAngle = turnInfo.angle,
            directionReferenceNames = turnInfo.directionReferenceNames.convertStrings(),
            directionNames = turnInfo.directionNames.convertStrings(),
            suppressed = turnInfo.shouldSuppressTurnCommand
        )
    }

    /**
     * Returns no lane info when the display distance is missing or the lane list is empty.
     */
    private fun convertLaneInfo(
        step: RouteDto.RouteLeg.Step,
        lanes: List<RouteDto.RouteLeg.Step.Lane>
    ): LaneInfo? {
        val laneAssistDisplayDistanceMeters = step.laneAssistDisplayDistance ?: return null

        if (lanes.isEmpty()) return null

        val laneAssistDisplayDistance =
            Length.fromMeters(laneAssistDisplayDistanceMeters)

        val convertLanes = lanes.map { convertLane(it) }

        return LaneInfo(
            laneDisplayDistance = laneAssistDisplayDistance,
            lanes = convertLanes
        )
    }

    /**
     * Turns a missing list into an empty one, so the TurnInfo fields are never null.
     */
    private fun List<String>?.convertStrings(): List<String> {
        return this ?: listOf()
    }

    private fun convertLane(laneDto: RouteDto.RouteLeg.Step.Lane): LaneInfo.Lane {
        return LaneInfo.Lane(
            turns = laneDto.laneTurns.map(this::convertLaneTurn),
            usable = laneDto.shouldUse
        )
    }

    /**
     * Matching is case-sensitive, and any unlisted text becomes UNKNOWN.
     */
    private fun convertLaneTurn(laneTurn: String): LaneInfo.Lane.LaneTurn {
        return when (laneTurn) {
            "unknown" -> LaneInfo.Lane.LaneTurn.UNKNOWN
            "left" -> LaneInfo.Lane.LaneTurn.LANE_LEFT
            "slightLeft" -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT
            "through" -> LaneInfo.Lane.LaneTurn.THROUGH
            "slightRight" -> LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT
            "right" -> LaneInfo.Lane.LaneTurn.LANE_RIGHT
            "mergeToLeft" -> LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT
            "mergeToRight" -> LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT
            else -> LaneInfo.Lane.LaneTurn.UNKNOWN
        }
    }

    /**
     * Looks for an exact, case-sensitive name match among all constants and returns the default
     * when none matches.
     */
    private inline fun <reified T : Enum<T>> enumValueOfOrDefault(name: String, default: T): T =
        enumValues<T>().find { it.name == name } ?: default

    /**
     * Only the first leg's stations are used. A missing name becomes an empty string, and no
     * stations gives an empty list.
     */
    private fun convertFuelStations(legDtos: List<RouteDto.RouteLeg>): List<Route.FuelStation> {
        return legDtos.firstOrNull()?.fuelStations?.map {
            Route.FuelStation(
                position = LatLng(it.location.latitude, it.location.longitude),
                name = it.name ?: "",
                distance = Length.fromMeters(it.distance),
                types = convertFuelStationTypes(it)
            )
        } ?: emptyList()
    }

    /**
     * Every type other than "electric" counts as FUEL, and a null type list gives no types.
     */
    private fun convertFuelStationTypes(fuelStation: RouteDto.RouteLeg.FuelStation): List<Route.FuelStation.Type> {
        return fuelStation.types?.map {
            when (it) {
                FUEL_TYPE_ELECTRIC_KEY -> Route.FuelStation.Type.ELECTRIC
                else -> Route.FuelStation.Type.FUEL
            }

        } ?: emptyList()
    }

    /**
     * Only the first leg is used, and an absent parking list gives an empty list.
     */
    private fun convertParkingAreas(legDtos: List<RouteDto.RouteLeg>): List<Route.ParkingArea> {
        return legDtos.firstOrNull()?.parkingAreas?.map {

            Route.ParkingArea(
                name = it.name,
                position = LatLng(it.location.latitude, it.location.longitude),
                liableToFee = it.liableToFee,
                parkingType =  convertParkingAreaType(it.type),
                distanceToDestination = Length.fromMeters(it.distanceToDestinationMetres),
                occupancy = Route.Occupancy(
                    relativeOccupancy = it.relativeOccupancy,
                    totalCapacity = it.totalParkingSpaces,
                    currentCapacity = it.availableParkingSpaces
                )
            )
        } ?: emptyList()
    }

    /**
     * Exact, case-sensitive comparison with the constants below. Any other value becomes UNKNOWN.
     */
    private fun convertParkingAreaType(parkingType: String): Route.ParkingArea.Type {
        return when (parkingType) {
            PARKING_AREA_ROOFTOP -> Route.ParkingArea.Type.ROOFTOP
            PARKING_AREA_UNDERGROUND -> Route.ParkingArea.Type.UNDERGROUND
            PARKING_AREA_MULTI_STOREY -> Route.ParkingArea.Type.MULTI_STOREY
            PARKING_AREA_SURFACE -> Route.ParkingArea.Type.SURFACE
            else -> Route.ParkingArea.Type.UNKNOWN
        }
    }

    companion object {
        const val TAG = "FullRouteDtoConverter"

        // Front and back threshold for "warning line" of enforcement
        private val WARNING_LINE_LENGTH_FRONT = Length.fromMeters(170.0)
        private val WARNING_LINE_LENGTH_BACK = Length.fromMeters(70.0)
        /**
         * Each field must be exactly two digits. The pattern is not anchored, which is why
         * parseDuration can find it inside longer text.
         */
        private val travelTimeFormat = Regex("(\\d{2}):(\\d{2}):(\\d{2})")

        /**
         * These keys are compared with DestinationInfo types, ignoring case for destination and
         * parking, or looked up in its tag map, where case must match.
         */
        private const val DESTINATION_TAG_IDENTIFIER = "destination"
        private const val LABEL_TAG_IDENTIFIER = "label"
        private const val MESSAGE_TAG_IDENTIFIER = "message"
        private const val PARKING_TAG_IDENTIFIER = "parking"
        private const val PARKING_AREA_TITLE_TAG_IDENTIFIER = "parkingAreaTitle"
        private const val PARKING_ID_TAG_IDENTIFIER = "parkingAreaId"
        private const val FINAL_DESTINATION_TAG_IDENTIFIER = "finalStop"
        private const val PARKING_AREA_ROOFTOP = "rooftop"
        private const val PARKING_AREA_UNDERGROUND = "underground"
        private const val PARKING_AREA_MULTI_STOREY = "multi_storey"
        private const val PARKING_AREA_SURFACE = "surface"

        /**
         * Any fuel type other than this one counts as ordinary fuel.
         */
        private const val FUEL_TYPE_ELECTRIC_KEY = "electric"
    }
}
