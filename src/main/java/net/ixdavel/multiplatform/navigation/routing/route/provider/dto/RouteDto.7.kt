package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

@Serializable
class RouteDto : Freezable() {

    @Serializable
    class RouteLeg : Freezable() {

        @Serializable
        class Step : Freezable() {

            /**
             * Defaults to null, so a step whose serialized form has no level still deserializes.
             */
            private val level: Int? = null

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
                    // Every construction through the primary constructor, copy() included, freezes
                    // the new instance before it is returned.
                    freezeObject()
                }
            }
        }
    }
}
