/*
 * Translates the navigation SDK's CameraUpdate into MapLibre camera types. It copies the target,
 * optional zoom, tilt and bearing, and the padding. Fields that are null are left unset on the
 * builder, so MapLibre defaults or the current camera apply. convert feeds both the update and the
 * position-on-map helpers. toCameraPosition builds the same position directly.
 */
package com.ellavio.blitzerde.shared.map.camera

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

fun net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate.hasDuration(): Boolean {
    // A null duration counts as 0, so only a strictly positive millisecond value yields true.
    return (duration?.inWholeMilliseconds() ?: 0L) > 0L
}

fun net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate.toMapLibreCameraUpdate(): CameraUpdate = convert()

/**
 * The result is nullable because MapLibre's getCameraPosition can return null for the given map.
 */
fun net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate.toMapCameraPosition(mapLibreMap: MapLibreMap): CameraPosition? =
    convert().getCameraPosition(mapLibreMap)

fun net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate.toCameraPosition(): CameraPosition {
    val cameraPositionBuilder = CameraPosition.Builder()

    zoom?.let {
        cameraPositionBuilder.zoom(it)
    }

    bearing?.let {
        cameraPositionBuilder.bearing(it)
    }

    tilt?.let {
        cameraPositionBuilder.tilt(it)
    }

    cameraPositionBuilder.target(LatLng(latLng.latitude, latLng.longitude))

    // Integer pixel padding is widened to doubles in MapLibre's left, top, right, bottom order.
    cameraPositionBuilder.padding(padding.left.toDouble(), padding.top.toDouble(), padding.right.toDouble(), padding.bottom.toDouble())

    return cameraPositionBuilder.build()
}

private fun net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate.convert(): CameraUpdate {
    val cameraPositionBuilder = CameraPosition.Builder()
    cameraPositionBuilder.target(LatLng(latLng.latitude, latLng.longitude))

    zoom?.let {
        cameraPositionBuilder.zoom(it)
    }

    tilt?.let {
        cameraPositionBuilder.tilt(it)
    }
    bearing?.let {
        cameraPositionBuilder.bearing(it)
    }

    cameraPositionBuilder.padding(padding.left.toDouble(), padding.top.toDouble(), padding.right.toDouble(), padding.bottom.toDouble())

    // The whole position is wrapped as one absolute camera update rather than separate zoom or
    // move steps.
    return CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build())
}
