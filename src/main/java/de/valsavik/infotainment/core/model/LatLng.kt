package de.valsavik.infotainment.core.model

/**
 * A geographical position in degrees.
 */
data class LatLng(
    val latitude: Double,
    val longitude: Double
)
