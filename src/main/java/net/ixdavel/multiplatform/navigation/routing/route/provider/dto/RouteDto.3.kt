package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable
import net.ixdavel.multiplatform.core.Freezable

@Serializable
class RouteDto : Freezable() {

    /**
     * Runs for every instance, so each object is frozen before any caller receives it.
     */
    init {
        freezeObject()
    }

    /**
     * Optional lists may be null, which is distinct from empty; readers must handle both cases.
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
    }
}
