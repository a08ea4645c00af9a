package net.ixdavel.multiplatform.navigation.ui.camera

/** Computes the camera update to apply next. */
interface CameraUpdateProvider {
    @Throws(Exception::class)
    fun getCameraUpdate(): CameraUpdate
}
