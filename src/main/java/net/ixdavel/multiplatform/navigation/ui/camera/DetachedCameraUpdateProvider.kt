package net.ixdavel.multiplatform.navigation.ui.camera

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.padding.PaddingProvider

/**
 * While the user is off the route the camera follows the current location and heading instead of
 * the prediction along the route; zoom and tilt are kept (null).
 */
internal class DetachedCameraUpdateProvider(
    private val navigationSdk: NavigationSdk,
    private val paddingProvider: PaddingProvider,
) : CameraUpdateProvider {

    override fun getCameraUpdate(): CameraUpdate {
        val location = navigationSdk.location ?: throw Exception("No location available")
        return CameraUpdate(
            latLng = location.latLng,
            zoom = null,
            tilt = null,
            bearing = location.heading,
            duration = UPDATE_DURATION,
            padding = paddingProvider.getPadding(),
        )
    }

    private companion object {
        val UPDATE_DURATION = Duration.fromSeconds(1)
    }
}
