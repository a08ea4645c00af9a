package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

/**
 * Properties without a default, even nullable ones, must be present in decoded input or decoding
 * fails.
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
     * Runs for every instance, including those built by deserialization or copy().
     */
    init {
        freezeObject()
    }
}
