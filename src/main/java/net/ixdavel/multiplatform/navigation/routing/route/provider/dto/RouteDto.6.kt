package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

@Serializable
class RouteDto : Freezable() {
    @Serializable
    class RouteLeg : Freezable() {
        @Serializable
        class Step(private val level: Int?, private val restrictions: Restrictions?) : Freezable() {
            /**
             * The defaults let kotlinx.serialization decode payloads that omit toll or physical.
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

            @Serializable
            data class Lane(
                var laneTurns: List<String> = emptyList(),
                var shouldUse: Boolean = false
            ) : Freezable() {
                init {
                    // Runs after both properties are assigned, so every Lane, including decoded
                    // ones, is frozen with its final values.
                    freezeObject()
                }
            }
        }
    }
}
