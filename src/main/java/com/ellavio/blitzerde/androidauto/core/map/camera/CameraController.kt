/*
 * Camera operations the Android Auto map exposes: toggling tracking and moving to the current or a
 * given location.
 */
package com.ellavio.blitzerde.androidauto.core.map.camera

import net.ixdavel.blitzerde.model.LatLng

interface CameraController {

    val cameraTrackingEnabled: Boolean

    fun enableCameraTracking()

    fun disableCameraTracking()

    fun flyCameraToCurrentLocation()

    fun moveCameraToCurrentLocation()

    fun moveCameraToLocation(latLng: LatLng)
}
