package net.ixdavel.multiplatform.core.geodesy

/**
 * Reference ellipsoid, given by its semi-major axis in meters and its flattening.
 */
class Ellipsoid private constructor(val semiMajorAxis: Double, val flattening: Double) {
    val semiMinorAxis: Double = (1.0 - flattening) * semiMajorAxis

    companion object {
        val WGS84 = Ellipsoid(6378137.0, 1.0 / 298.257223563)
    }
}
