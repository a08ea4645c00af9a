/*
 * Models a serializable route with its legs, totals, optional point list and segments, plus nested
 * coordinate, destination and enforcement types that freeze themselves once built.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.navigation.network.AnySerializer

/**
 * Each SerialName maps a short wire key onto a property whose name carries the unit, e.g. "time"
 * fills timeInSeconds.
 */
@Serializable
@SerialName("Route")
data class RouteDto(
    @SerialName("legs") val routeLegs: List<RouteLeg>,
    @SerialName("time") val timeInSeconds: Long,
    @SerialName("calories") val caloriesInKcal: Long,
    @SerialName("distance") val distanceInMeters: Double,
    @SerialName("locations") val locations: List<GeoPoint>?,
    @SerialName("segments") val segments: List<RouteSegmentDto>?,
) : Freezable() {

    /**
     * Tag values may be of any type and go through AnySerializer; destinationReachedDistanceMeters
     * may be null.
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
     * Latitude and longitude are plain doubles with no range check here.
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

}
