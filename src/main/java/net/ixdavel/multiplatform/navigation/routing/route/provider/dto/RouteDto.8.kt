package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

@Serializable
class RouteDto : Freezable() {

    @Serializable
    class RouteLeg : Freezable() {

        @Serializable
        data class TrafficLight(
            val id: String,
            val location: GeoPoint,
            val turnOffsetMeters: Double?,
            val displayDistanceMeters: Double?,
            val hasAdditionalInfo: Boolean
        ) : Freezable() {
            /**
             * Runs after the constructor properties are assigned, so freezeObject always sees a
             * fully built traffic light.
             */
            init {
                freezeObject()
            }
        }
    }
}
