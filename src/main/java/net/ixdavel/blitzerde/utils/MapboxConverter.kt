/*
 * Turns the app's own camera update into a Mapbox one: the target is always set, zoom, tilt and
 * bearing only when non-null, and padding is passed as doubles in left, top, right, bottom order.
 */
package net.ixdavel.blitzerde.utils

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory

object MapboxConverter {
    fun convert(cameraUpdate: net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate): com.mapbox.mapboxsdk.camera.CameraUpdate {
        val builder = com.mapbox.mapboxsdk.camera.CameraPosition.Builder()
        builder.target(com.mapbox.mapboxsdk.geometry.LatLng(cameraUpdate.latLng.latitude, cameraUpdate.latLng.longitude))
        cameraUpdate.zoom?.let { builder.zoom(it) }
        cameraUpdate.tilt?.let { builder.tilt(it) }
        cameraUpdate.bearing?.let { builder.bearing(it) }

        val padding = cameraUpdate.padding
        builder.padding(padding.left.toDouble(), padding.top.toDouble(), padding.right.toDouble(), padding.bottom.toDouble())

        return CameraUpdateFactory.newCameraPosition(builder.build())
    }
}
