/*
 * Rewrites a navigation camera update according to the stored camera mode and zoom preference.
 * Mode 3D tilts the camera to 52 degrees. The 2D modes keep it flat. North mode also fixes the
 * bearing to 0, resets padding and zooms out by 3. Every mode then adds the user's zoom modifier,
 * scaled by 2.
 */
package com.ellavio.blitzerde.shared.map.camera

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection.MODE_2D_NORTH
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection.MODE_3D
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

object PreferenceAwareCameraUpdateAdjuster {
    private const val TILT_FOLLOWING_MODE = 52.0
    private const val CAMERA_ZOOM_OFFSET = 2f
    private const val CAMERA_2D_NORTH_ZOOM_OFFSET = 3f
    const val FOLLOWER_MODE_HEIGHT_RATIO_LANDSCAPE = 0.5f
    const val FOLLOWER_MODE_HEIGHT_RATIO_PORTRAIT = 0.7f

    /**
     * The stored value is divided by 100, and a missing value reads as 0. For example, 50 gives
     * 0.5, which adds 1 zoom level after scaling.
     */
    private fun getUserPreferenceZoomModifier(): Float = PreferenceDelegate.getInt(R.string.key_settings_view_zoom_modifier, 0) / 100f

    /**
     * A stored value matching no mode falls back to the first entry, MODE_3D.
     */
    private fun getCameraSelection(): CameraModeSelection {
        val value = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
        return CameraModeSelection.entries.firstOrNull { it.value == value }
            ?: CameraModeSelection.entries.first()
    }

    internal fun adjust(
        cameraUpdate: CameraUpdate,
        topPadding: Int? = null,
    ): CameraUpdate {
        val tilt = if (getCameraSelection() == MODE_3D) TILT_FOLLOWING_MODE else 0.0

        val bearing =
            if (getCameraSelection() == MODE_2D_NORTH) {
                0.0
            } else {
                cameraUpdate.bearing
            }

        // In north mode the padding is reset to default Padding(), ignoring topPadding. Other
        // modes replace only the top padding, and only when topPadding is given.
        val padding =
            if (getCameraSelection() == MODE_2D_NORTH) {
                CameraUpdate.Padding()
            } else {
                cameraUpdate.padding.copy(top = topPadding ?: cameraUpdate.padding.top)
            }

        val zoom =
            if (getCameraSelection() ==
                MODE_2D_NORTH
            ) {
                cameraUpdate.zoom?.minus(CAMERA_2D_NORTH_ZOOM_OFFSET)
            } else {
                cameraUpdate.zoom
            }

        // A null zoom stays null. For example, zoom 16 in north mode with modifier 50 gives 16 − 3
        // + 0.5 × 2 = 14.
        return cameraUpdate.copy(
            tilt = tilt,
            bearing = bearing,
            padding = padding,
            zoom = zoom?.plus(getUserPreferenceZoomModifier() * CAMERA_ZOOM_OFFSET),
        )
    }
}
