/*
 * Converts the shared navigation camera update into a MapLibre camera update by building a single
 * camera position from its target, optional values and padding.
 */
@file:JvmName("MapLibreCarMapKt")

package com.ellavio.blitzerde.androidauto.core.map.maplibre

import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng

fun CameraUpdate.toMapLibreCameraUpdate(): org.maplibre.android.camera.CameraUpdate {
    // Zoom, tilt and bearing are passed to the builder only when non-null; padding is always
    // passed, converted to doubles.
    val cameraPosition = CameraPosition.Builder()
        .target(LatLng(latLng.latitude, latLng.longitude))
        .apply { this@toMapLibreCameraUpdate.zoom?.let { zoom(it) } }
        .apply { this@toMapLibreCameraUpdate.tilt?.let { tilt(it) } }
        .apply { this@toMapLibreCameraUpdate.bearing?.let { bearing(it) } }
        .padding(padding.left.toDouble(), padding.top.toDouble(), padding.right.toDouble(), padding.bottom.toDouble())
        .build()

    return CameraUpdateFactory.newCameraPosition(cameraPosition)
}
