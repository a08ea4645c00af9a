/*
 * Holds a camera snapshot: target, zoom, bearing, tilt and padding values.
 */
package com.ellavio.blitzerde.androidauto.core.map

import net.ixdavel.blitzerde.model.LatLng

data class CameraPosition(
    val latLng: LatLng,
    val zoom: Double,
    val bearing: Double,
    val tilt: Double,
    val padding: List<Int>,
)
