/*
 * Serializable coordinate pair that rejects NaN at construction; infinities and out-of-range
 * degrees are still accepted.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

@Serializable
data class LatLng(
    val latitude: Double,
    val longitude: Double,
) {
    init {
        if (latitude.isNaN()) {
            throw Exception("latitude must not be NaN")
        }

        if (longitude.isNaN()) {
            throw Exception("longitude must not be NaN")
        }
    }
}
