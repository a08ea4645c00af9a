/*
 * Provides single shared preset configurations: four generic ones built from a type string, plus a
 * truck.
 */
package net.ixdavel.multiplatform.navigation.vehicle

object Templates {
    val CAR = GenericVehicleConfig("car")
    val BUS = GenericVehicleConfig("bus")
    val BICYCLE = GenericVehicleConfig("bicycle")
    val MOTORBIKE = GenericVehicleConfig("motorbike")
    val TRUCK = TruckConfig()
}
