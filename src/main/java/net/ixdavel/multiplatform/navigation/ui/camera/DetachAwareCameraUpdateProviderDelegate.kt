package net.ixdavel.multiplatform.navigation.ui.camera

import net.ixdavel.multiplatform.navigation.NavigationSdk

/** Uses the detached provider while the user is shown off route, otherwise the default one. */
class DetachAwareCameraUpdateProviderDelegate(
    private val navigationSdk: NavigationSdk,
    private val detachedCameraUpdateProvider: CameraUpdateProvider,
    private val defaultCameraUpdateProvider: CameraUpdateProvider,
) : CameraUpdateProvider {
    override fun getCameraUpdate(): CameraUpdate {
        val navState = navigationSdk.navigationState
        // A null navigation state or missing display information counts as on route, so the
        // default provider is used.
        return if (navState?.displayInformation?.shouldShowUserOffRoute == true) {
            detachedCameraUpdateProvider.getCameraUpdate()
        } else {
            defaultCameraUpdateProvider.getCameraUpdate()
        }
    }
}
