package net.ixdavel.multiplatform.navigation.vehicle

/**
 * A vehicle known to the routing service only by its name (one of the KEY_ constants).
 */
data class GenericVehicleConfig(
    override val name: String,
    override val properties: VehicleConfig.Properties = VehicleConfig.Properties(null, null)
) : VehicleConfig
