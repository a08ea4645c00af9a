/*
 * Vehicle configuration named "bicycle", with both properties set to null.
 */
package net.ixdavel.multiplatform.navigation.vehicle

class BicycleConfig : VehicleConfig {

    override val name: String
        get() = "bicycle"

    override val properties: VehicleConfig.Properties = VehicleConfig.Properties(null, null)
}
