package net.ixdavel.multiplatform.navigation.ui.camera

/**
 * Lets the map camera follow the navigation: while tracking is active, camera updates are handed
 * to the [CameraUpdateListener]s.
 */
interface NavigationCameraHandler {

    interface CameraTrackingListener {
        fun onCameraTrackingStarted()

        fun onCameraTrackingStopped()
    }

    interface CameraUpdateListener {
        fun onCameraUpdateReady(cameraUpdate: CameraUpdate)
    }

    val cameraTrackingActive: Boolean

    fun startCameraTracking()

    fun stopCameraTracking()

    fun addCameraTrackingListener(cameraTrackingListener: CameraTrackingListener)

    fun removeCameraTrackingListener(cameraTrackingListener: CameraTrackingListener)

    fun addCameraUpdateListener(cameraUpdateListener: CameraUpdateListener)

    fun removeCameraUpdateListener(cameraUpdateListener: CameraUpdateListener)
}
