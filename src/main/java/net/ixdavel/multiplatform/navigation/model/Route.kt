package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * The generated equals and hashCode cover every constructor property, including updateTimestamp
 * and nextUpdateCall. Two routes that differ only in their timestamp are therefore not equal.
 */
data class Route(
    val hash: String? = null,

    val vehicleConfig: VehicleConfig,

    val waypoints: List<Waypoint>,

    val steps: List<Step>,

    val turnCommands: List<Waypoint>,

    @Deprecated("Will not be publicly available in the future")
    val nextUpdateCall: Duration,

    @Deprecated(
        message = "Use totalTravelTime instead",
        replaceWith = ReplaceWith("totalTravelTime")
    )
    val remainingTravelTime: Duration,

    @Deprecated("Will not be publicly available in the future")
    val updateTimestamp: Long,

    @Deprecated(
        message = "Use totalTravelDistance instead",
        replaceWith = ReplaceWith("totalTravelDistance")
    )
    val distance: Length,

    val destination: Routable,

    @Deprecated(
        message = "Use `destinationInformation` instead to avoid filtering the tags again",
        replaceWith = ReplaceWith("destinationInformation")
    )
    val destinationInfo: List<DestinationInfo>,

    val destinationInformation: DestinationInformation,

    val origin: LatLng,

    val enforcements: List<Enforcement>,

    @Deprecated("Will not be publicly available in the future")
    val hasAnticipatedSpeed: Boolean,

    @Deprecated(
        message = "Use fuelStations instead",
        replaceWith = ReplaceWith("fuelStations")
    )
    val fuelStation: List<FuelStation>,

    val localizedInfo: String? = null,

    @Deprecated("Will not be publicly available in the future")
    val originWasOffRoute: Boolean? = null,

    @Deprecated("Will not be publicly available in the future")
    val minOffRouteDisplacement: Length? = null,

    val parkingAreas: List<ParkingArea> = emptyList(),

    val routeDeltas: List<RouteDelta> = emptyList(),

    val trafficLights: List<TrafficLight> = emptyList(),
) : Freezable() {

    // Runs after all constructor properties are assigned. The aliases below are getters without
    // backing fields, so placing them after this block leaves nothing unset at freeze time.
    init {
        freezeObject()
    }

    // Replacement names for the deprecated properties
    val totalTravelTime: Duration get() = remainingTravelTime
    // These aliases read the deprecated fields on each access. They are not constructor
    // properties, so they do not take part in equals, copy or componentN.
    val totalTravelDistance: Length get() = distance
    val fuelStations: List<FuelStation> get() = fuelStation

    @Deprecated(
        message = "Use `DestinationInformation` instead to avoid filtering the tags again",
        replaceWith = ReplaceWith("DestinationInformation")
    )
    data class DestinationInfo(
        val type: String,
        val location: LatLng,
        val tags: Map<String, Any?>,
        val destinationReachedDistanceMeters: Double?
    ) : Freezable() {

        /**
         * Called from init, so each instance, including those made by copy(), is frozen on
         * construction.
         */
        init {
            freezeObject()
        }
    }

    data class Enforcement(
        val type: Type,
        val speedLimit: Speed?,
        val position: LatLng,
        val warningLine: List<LatLng>,
        val associatedWaypointIndex: Int
    ) : Freezable() {

        init {
            freezeObject()
        }

        enum class Type {
            MAX_SPEED,
            TRAFFIC_SIGNALS
        }
    }

    data class FuelStation(
        val position: LatLng,
        val name: String,
        val distance: Length,
        val types: List<Type>
    ) : Freezable(), Routable {

        override val label
            get() = name

        override val latLng
            get() = position

        /**
         * The id comes from the position alone, so two stations at the same LatLng share an id.
         */
        override val id: String
            get() = position.toString()

        override val destinationStreetName: String?
            get() = null

        init {
            freezeObject()
        }

        enum class Type {
            FUEL, ELECTRIC
        }
    }

    // Unlike the Freezable types here, this class has no init block and does not call
    // freezeObject().
    data class Occupancy(
        val relativeOccupancy: Float?,
        val totalCapacity: Int?,
        val currentCapacity: Int?
    )

    data class ParkingArea(
        val name: String?,
        val position: LatLng,
        val liableToFee: Boolean?,
        val parkingType: Type,
        val distanceToDestination: Length,
        val occupancy: Occupancy?
    ) : Freezable(), Routable {

        /**
         * The id comes from the position alone, so two parking areas at the same LatLng share an
         * id.
         */
        override val id: String
            get() = position.toString()

        /**
         * A missing name gives an empty label, never null.
         */
        override val label: String
            get() = name ?: ""

        override val latLng: LatLng
            get() = position

        /**
         * Unlike FuelStation's getter, this is a stored property. It is declared above init, so
         * its value is already set when freezeObject() runs.
         */
        override val destinationStreetName: String? = null

        init {
            freezeObject()
        }

        enum class Type {
            UNKNOWN, SURFACE, UNDERGROUND, MULTI_STOREY, ROOFTOP
        }
    }

    data class ParkingInformation(
        val latLng: LatLng,
        val label: String?,
        val parkingAreaId: String?
    )

    data class DestinationInformation(
        val latLng: LatLng,
        val label: String,
        val arrivalMessage: String?,
        val destinationReachedDistance: Length?,
        val parkingInformation: ParkingInformation?,
        val tripInformation: TripInformation?
    )

    data class TripInformation(val isFinalStop: Boolean)

    data class Restriction(val toll: Boolean, val maxHeight: Length?)

    data class RouteDelta(
        val routeHash: String,
        val polyline: List<LatLng>,
        val distance: Length,
        val duration: Duration,
        val deltaDuration: Duration,
        val startIndex: Int,
        val endIndex: Int
    )

    data class Segment(val index: Int, val start: Waypoint, val end: Waypoint) : Freezable() {

        /**
         * Copies all three fields, so the result equals the source segment.
         */
        constructor(segment: Segment) : this(segment.index, segment.start, segment.end)

        init {
            freezeObject()
        }
    }

    /**
     * A waypoint represents a point on the route, identified by its [latLng].
     * It gives further information about the road at that waypoint:
     * @param[turnInfo] information on the next turn
     * @param[laneInfo] information on lane recommendation
     * @param[tags] additional tags
     * @param[anticipatedSpeed] anticipated speed for this waypoint. `null` if unknown
     * @param[speedLimit] valid speed limit for this waypoint. `null` if unknown
     * @param[roadClass] road class at this waypoint
     * @param[gpsQuality] GPS quality at this waypoint
     * @param[level] the road network level
     * @param[countryCode] the country code, or null if unknown
     */
    data class Waypoint(
        val latLng: LatLng,
        internal val turnInfo: TurnInfo?,
        internal val laneInfo: LaneInfo? = null,
        val tags: Map<String, Any?> = emptyMap(),
        val anticipatedSpeed: Speed? = null,
        val speedLimit: Speed? = null,
        val roadClass: RoadClass = RoadClass.UNKNOWN,
        val gpsQuality: GpsQuality = GpsQuality.UNKNOWN,
        val level: Int? = null,
        internal val countryCode: String? = null
    ) : Freezable() {

        /**
         * Unlike the speed-only constructor, turnInfo is never null here: a plain position gets
         * TurnInfo(TurnCommand.NONE).
         */
        constructor(latLng: LatLng) : this(latLng, TurnInfo(TurnCommand.NONE))
        /**
         * Gives a waypoint that carries only a speed. Its position is NaN, NaN and turnInfo is
         * null, so it does not stand for a point on the road.
         */
        constructor(anticipatedSpeed: Speed) : this(
            LatLng(Double.NaN, Double.NaN),
            null,
            anticipatedSpeed = anticipatedSpeed
        )

        /**
         * Builds a copy from the primary constructor's first eight parameters; level and
         * countryCode are not passed, so they take their defaults.
         */
        constructor(waypoint: Waypoint) : this(
            waypoint.latLng,
            waypoint.turnInfo,
            waypoint.laneInfo,
            waypoint.tags,
            waypoint.anticipatedSpeed,
            waypoint.speedLimit,
            waypoint.roadClass,
            waypoint.gpsQuality
        )

        enum class GpsQuality {
            GOOD, POOR, USELESS, BEACON_ONLY, UNKNOWN
        }

        init {
            freezeObject()
        }
    }

    /**
     * A step represents a section of the route made of one or more positions.
     * @param[latLngs] positions as a list of LatLngs
     * @param[turnInfo] next maneuver recommendation
     * @param[laneInfo] lane recommendation
     * @param[anticipatedSpeed] anticipated speed for this step. `null` if unknown
     * @param[speedLimit] valid speed limit for this step. `null` if unknown
     * @param[roadClass] road class for this step
     * @param[gpsQuality] GPS quality for this step
     * @param[level] the road network level
     * @param[restriction] any restrictions on this step of the route
     * @param[countryCode] the country code, or null if unknown
     */
    data class Step(
        val latLngs: List<LatLng>,
        internal val turnInfo: TurnInfo?,
        internal val laneInfo: LaneInfo? = null,
        val anticipatedSpeed: Speed? = null,
        val speedLimit: Speed? = null,
        val roadClass: RoadClass = RoadClass.UNKNOWN,
        val gpsQuality: Waypoint.GpsQuality = Waypoint.GpsQuality.UNKNOWN,
        val level: Int? = null,
        val restriction: Restriction,
        internal val countryCode: String? = null
    )

    data class TrafficLight(
        val id: String,
        val latLng: LatLng,
        val displayDistance: Length?,
        val hasAdditionalInfo: Boolean,
        val associatedWaypointIndex: Int
    )
}
