/*
 * Describes a vehicle by name and properties and offers ready-made configurations built from the
 * key constants here.
 */
package net.ixdavel.multiplatform.navigation.vehicle

import net.ixdavel.multiplatform.core.units.Length

const val KEY_CAR = "car"
const val KEY_BUS = "bus"
const val KEY_TRUCK = "truck"
const val KEY_MOTORBIKE = "motorbike"
const val KEY_BICYCLE = "bicycle"
const val KEY_PEDESTRIAN = "pedestrian"

/**
 * Refers to the same Templates object, so both names give the same instances.
 */
@Deprecated("Use VehicleConfig.Templates instead", ReplaceWith("VehicleConfig.Templates"))
val Templates = VehicleConfig.Templates

interface VehicleConfig {

    data class Dimensions(
            val width: Length,
            val height: Length,
            val length: Length
    )

    /**
     * Dimensions and weight may be null; additionalData defaults to an empty map.
     */
    data class Properties(
            val dimensions: Dimensions?,
            val weightKg: Double?,
            val additionalData: Map<String, String> = emptyMap()
    )

    val name: String

    val properties: Properties

    /**
     * Each template is created once, when Templates is first accessed, and shared by every caller;
     * TRUCK uses TruckConfig with its default arguments.
     */
    object Templates {
        val CAR: GenericVehicleConfig = GenericVehicleConfig(KEY_CAR)
        val BUS: GenericVehicleConfig = GenericVehicleConfig(KEY_BUS)
        val BICYCLE: GenericVehicleConfig = GenericVehicleConfig(KEY_BICYCLE)
        val MOTORBIKE: GenericVehicleConfig = GenericVehicleConfig(KEY_MOTORBIKE)
        val PEDESTRIAN: GenericVehicleConfig = GenericVehicleConfig(KEY_PEDESTRIAN)
        val TRUCK: TruckConfig = TruckConfig()
    }
}
