package net.ixdavel.multiplatform.navigation.ui.camera.location

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Duration

/** Where the camera should be once an update of the given duration is over. */
interface CameraLocationProvider {
    @Throws(Exception::class)
    fun getLocation(duration: Duration): Location
}
