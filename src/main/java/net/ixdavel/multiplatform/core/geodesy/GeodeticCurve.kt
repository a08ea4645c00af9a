package net.ixdavel.multiplatform.core.geodesy

/**
 * Result of [GeodeticCalculator.calculateGeodeticCurve]: the distance in meters and the forward
 * and reverse azimuths in degrees.
 */
data class GeodeticCurve(
    val ellipsoidalDistance: Double,
    val azimuth: Double,
    val reverseAzimuth: Double
)
