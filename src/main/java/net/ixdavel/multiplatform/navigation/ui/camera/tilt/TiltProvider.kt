package net.ixdavel.multiplatform.navigation.ui.camera.tilt

/** The camera tilt in degrees. */
interface TiltProvider {
    fun getTilt(): Double
}
