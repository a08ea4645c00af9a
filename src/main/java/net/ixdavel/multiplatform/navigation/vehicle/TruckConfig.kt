package net.ixdavel.multiplatform.navigation.vehicle

/**
 * A truck; besides dimensions and weight the route request carries the number of trailers.
 */
data class TruckConfig(
    val numberOfTrailers: Int? = null,
    override val properties: VehicleConfig.Properties = VehicleConfig.Properties(null, null)
) : VehicleConfig {
    override val name: String
        get() = KEY_TRUCK
}
