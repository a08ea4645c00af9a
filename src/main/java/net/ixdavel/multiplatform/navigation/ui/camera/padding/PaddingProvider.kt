package net.ixdavel.multiplatform.navigation.ui.camera.padding

import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

/** The map padding the camera centers the location in. */
interface PaddingProvider {
    fun getPadding(): CameraUpdate.Padding
}
