package net.ixdavel.multiplatform.core.geodesy

/**
 * A point on the ellipsoid in degrees, with an elevation in meters.
 */
data class GlobalPosition(val latitude: Double, val longitude: Double, val elevation: Double)
