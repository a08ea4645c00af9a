/*
 * Builds a Mapbox camera update from the shared CameraUpdate model. It copies the target and
 * padding, plus zoom, tilt and bearing when set, into a CameraPosition. Null optional fields are
 * never set on the builder.
 */
package com.ellavio.blitzerde.utils

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

object MapboxConverter {
    internal fun convert(cameraUpdate: CameraUpdate): com.mapbox.mapboxsdk.camera.CameraUpdate {
        val builder = CameraPosition.Builder().apply {
            target(LatLng(cameraUpdate.latLng.latitude, cameraUpdate.latLng.longitude))
            cameraUpdate.zoom?.let { zoom(it) }
            cameraUpdate.tilt?.let { tilt(it) }
            cameraUpdate.bearing?.let { bearing(it) }
            cameraUpdate.padding.also {
                padding(it.left, it.top, it.right, it.bottom)
            }
        }
        return CameraUpdateFactory.newCameraPosition(builder.build())
    }
}
