package net.ixdavel.blitzerde.geodesy

/**
 * The result of GeodeticCalculator.calculateGeodeticCurve: the distance in meters along the
 * ellipsoid and the azimuths in degrees, from start to end and from end back to start.
 */
class GeodeticCurve(
    val ellipsoidalDistance: Double,
    val azimuth: Double,
    val reverseAzimuth: Double,
)
