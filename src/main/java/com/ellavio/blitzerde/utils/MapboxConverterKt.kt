/*
 * Extension wrappers over MapboxConverter. toMapboxCameraPosition converts first, then asks the
 * resulting update for its position relative to the given map.
 */
@file:JvmName("MapboxConverterKt")

package com.ellavio.blitzerde.utils

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.maps.MapboxMap
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

fun CameraUpdate.toMapboxCameraUpdate(): com.mapbox.mapboxsdk.camera.CameraUpdate {
    return MapboxConverter.convert(this)
}

fun CameraUpdate.toMapboxCameraPosition(mapboxMap: MapboxMap): CameraPosition {
    return toMapboxCameraUpdate().getCameraPosition(mapboxMap)
}
