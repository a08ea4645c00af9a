/*
 * Describes a route as a tree of serializable data classes: a route holds destinations and legs,
 * each leg holds steps, fuel stations, parking areas and traffic lights, and each step holds
 * lanes, turn info, enforcements and restrictions, with GeoPoint used for every position. When
 * kotlinx.serialization decodes the tree, nested objects are built, and their init blocks run,
 * before the objects that contain them. Most classes extend Freezable and call freezeObject from
 * init; Restrictions and Physical do neither.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.navigation.network.AnySerializer

/**
 * Only properties with a default may be missing from the input: a payload without "vehicleType"
 * decodes it as null, while "duration" has no default, so its key must be present even when its
 * value is null.
 */
@Serializable
data class RouteDto(
    val hash: String,
    val vehicleType: String? = null,
    val destinationInfo: List<DestinationInfo>?,
    val duration: String?,
    val length: Double,
    val nextRefreshInterval: String,
    val routeLegs: List<RouteLeg>?,
    val trafficVolume: String?,
    val localizedInfo: String? = null,

    val offRoute: Boolean? = null,
    val offRouteLikelyDisplacementMetres: Double? = null
) : Freezable() {

    /**
     * Init blocks run after every primary-constructor property, defaults included, has been
     * assigned, so freezeObject sees the finished object.
     */
    init {
        freezeObject()
    }

    /**
     * Each value in tags is typed Any and is written and read through AnySerializer, since the
     * plugin cannot pick a serializer for Any on its own.
     */
    @Serializable
    data class DestinationInfo(
        val location: GeoPoint,
        val type: String,
        val tags: Map<String, @Serializable(AnySerializer::class) Any>,
        val destinationReachedDistanceMeters: Double?,
    ) : Freezable() {
        // Freeze once all fields are set
        init {
            freezeObject()
        }
    }

    /**
     * Instances are only referenced from Step.enforcements.
     */
    @Serializable
    data class Enforcement(
        val location: GeoPoint,
        val type: String,
    ) : Freezable() {
        init {
            freezeObject()
        }
    }

    /**
     * Latitude and longitude are stored exactly as decoded, with no range check.
     */
    @Serializable
    data class GeoPoint(
        val latitude: Double,
        val longitude: Double,
    ) : Freezable() {
        init {
            freezeObject()
        }
    }

    /**
     * Only steps is a non-nullable list here, so a leg always carries a steps list, which may be
     * empty.
     */
    @Serializable
    data class RouteLeg(
        val destinationRoadOffset: Double,
        val steps: List<Step>,
        val fuelStations: List<FuelStation>?,
        val parkingAreas: List<ParkingArea>?,
        val trafficLights: List<TrafficLight>?,
    ) : Freezable() {

        init {
            freezeObject()
        }

        @Serializable
        data class FuelStation(
            val location: GeoPoint,
            val distance: Double,
            val name: String?,
            val types: List<String>?,
        ) : Freezable() {
            init {
                freezeObject()
            }
        }

        /**
         * Occupancy and space counts are independent nullable values; nothing checks that
         * available spaces stay within the total.
         */
        @Serializable
        data class ParkingArea(
            val name: String?,
            val location: GeoPoint,
            val liableToFee: Boolean?,
            val type: String,
            val distanceToDestinationMetres: Double,
            val relativeOccupancy: Float?,
            val availableParkingSpaces: Int?,
            val totalParkingSpaces: Int?
        ) : Freezable() {
            init {
                freezeObject()
            }
        }

        // One step of a route leg; the object is frozen once it has been constructed.
        @Serializable
        data class Step(
            val anticipatedSpeed: Double,
            val geoPoints: List<GeoPoint>,
            val enforcements: List<Enforcement>? = null,
            var expectedGpsQuality: String?,
            val lanes: List<Lane>?,
            val laneAssistDisplayDistance: Double?,
            val roadClass: String?,
            val speedLimit: Int?,
            val turnInfo: TurnInfo,
            val level: Int? = null,
            val restrictions: Restrictions?,
            val countryCode: String?,
        ) : Freezable() {
            init {
                freezeObject()
            }

            /**
             * With both properties defaulted, an empty object {} decodes to toll = false and
             * physical = null.
             */
            @Serializable
            data class Restrictions(
                val toll: Boolean = false,
                val physical: Physical? = null
            )

            @Serializable
            data class Physical(
                val maxHeightMetres: Double? = null,
            )

            /**
             * Both properties have defaults, so {} decodes to a lane with no turns and shouldUse
             * false.
             */
            @Serializable
            data class Lane(
                var laneTurns: List<String> = emptyList(),
                var shouldUse: Boolean = false
            ) : Freezable() {
                init {
                    freezeObject()
                }
            }

            // Turn details of a step: direction names, command, cost, angle and the road it leads to.
            // The object is frozen once created.
            @Serializable
            data class TurnInfo(
                val isEndOfStreet: Boolean,
                val shouldSuppressTurnCommand: Boolean,
                val directionNames: List<String> = emptyList(),
                val directionReferenceNames: List<String> = emptyList(),
                val turnCommand: String,
                val turnCost: Float?,
                val angle: Float?,
                val leadsToRoadClass: String?,
                val leadsToStreetName: String?,
                val leadsToLevel: Int?,
            ) : Freezable() {
                init {
                    freezeObject()
                }
            }
        }

        /**
         * Unlike the other leg items, each traffic light carries a required id string alongside
         * its location.
         */
        @Serializable
        data class TrafficLight(
            val id: String,
            val location: GeoPoint,
            val turnOffsetMeters: Double?,
            val displayDistanceMeters: Double?,
            val hasAdditionalInfo: Boolean
        ) : Freezable() {
            init {
                freezeObject()
            }
        }
    }
}
