/*
 * Declares the camera operations an Android Auto map screen uses: toggling location tracking,
 * moving or flying to positions, zooming and framing a polyline.
 */
package com.ellavio.blitzerde.androidauto.core.camera

import net.ixdavel.blitzerde.model.LatLng

interface CameraController {

    fun enableCameraTracking()

    fun disableCameraTracking()

    fun flyCameraToCurrentLocation()

    fun moveCameraToCurrentLocation()

    fun moveCameraToLocation(latLng: LatLng)

    fun zoomIn()

    fun zoomOut()

    fun showAllOfPolyline(polyline: List<LatLng>)

    val cameraTrackingEnabled: Boolean

}
