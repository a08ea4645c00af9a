/*
 * Describes a route as serializable data: destinations, state and metadata plus optional legs,
 * each holding steps and parking areas. Steps and parking areas call freezeObject in their init
 * blocks, which run after every constructor property is set.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

/**
 * Under default Json settings, nullable properties without defaults, such as score, must still be
 * present in decoded input; only properties with defaults may be absent.
 */
@Serializable
data class RouteDto(
    val type: String,
    val score: Int?,
    val destinationInfos: List<DestinationInfo>,
    val title: String?,
    val deviceId: String?,
    val requestId: String?,
    val legs: List<RouteLeg>?,
    val state: State,
    val legFactory: LegFactory?,
    val edition: String?,
    val metadata: Metadata
) : Freezable() {

    @Serializable
    data class RouteLeg(
        val num: Int,
        val end: GeoPoint,
        val start: GeoPoint,
        val lengthMetres: Double,
        val steps: List<Step>,
        val parkingAreas: List<ParkingArea> = emptyList(),
        val durationSeconds: Double
    ) : Freezable() {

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

        @Serializable
        data class Step(
            val anticipatedSpeed: Double,
            val geoPoints: List<GeoPoint>,
            val enforcements: List<Enforcement>? = emptyList(),
            var expectedGpsQuality: String?,
            val lanes: List<Lane>?,
            val laneAssistDisplayDistance: Double?,
            val roadClass: String?,
            val speedLimit: Int?,
            val turnInfo: TurnInfo,
            val level: Int?,
            val restrictions: Restrictions?,
            val countryCode: String?
        ) : Freezable() {
            init {
                freezeObject()
            }
        }
    }
}
