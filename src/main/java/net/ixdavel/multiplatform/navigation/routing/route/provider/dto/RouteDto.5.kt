package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

@Serializable
class RouteDto : Freezable() {
    @Serializable
    class RouteLeg : Freezable() {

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
            val level: Int?,
            val restrictions: Restrictions?,
            val countryCode: String?,
        ) : Freezable() {
            /**
             * This init block runs after every constructor property is assigned, so the freeze
             * covers all fields; instances built by copy() pass through the constructor and are
             * frozen too.
             */
            init {
                freezeObject()
            }
        }
    }
}
