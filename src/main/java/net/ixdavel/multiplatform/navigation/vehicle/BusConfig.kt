/*
 * Vehicle configuration named "bus", with both properties set to null.
 */
package net.ixdavel.multiplatform.navigation.vehicle

class BusConfig : VehicleConfig {

    override val name: String
        get() = "bus"

    override val properties: VehicleConfig.Properties = VehicleConfig.Properties(null, null)
}
