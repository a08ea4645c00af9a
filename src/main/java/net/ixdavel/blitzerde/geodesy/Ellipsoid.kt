package net.ixdavel.blitzerde.geodesy

/**
 * A reference ellipsoid, given by its semi-major axis in meters and its flattening.
 */
class Ellipsoid(val semiMajorAxis: Double, val flattening: Double) {

    val semiMinorAxis: Double = (1.0 - flattening) * semiMajorAxis

    companion object {
        /** The WGS84 ellipsoid that GPS positions refer to. */
        val WGS84 = Ellipsoid(6378137.0, 1.0 / 298.257223563)
    }
}
