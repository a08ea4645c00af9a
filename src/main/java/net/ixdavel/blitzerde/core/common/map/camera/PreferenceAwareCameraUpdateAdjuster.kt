/*
 * Rewrites camera updates to match the user's camera-mode and zoom preferences. adjust reads both
 * preferences on each call. It returns a copy with a four-second animation, tilt only in 3D mode,
 * and, in north-up mode, zero bearing, default padding and a zoom three levels further out.
 */
package net.ixdavel.blitzerde.core.common.map.camera

import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

object PreferenceAwareCameraUpdateAdjuster {

    private const val CAMERA_2D_NORTH_ZOOM_OFFSET = 3f
    private const val TILT_FOLLOWING_MODE = 52.0
    private const val CAMERA_ZOOM_OFFSET = 2f

    /**
     * A stored value of 50 gives 0.5, which adjust multiplies by CAMERA_ZOOM_OFFSET to add one
     * zoom level.
     */
    private val userPreferenceZoomModifier: Float
        get() = PreferenceDelegate.getInt(R.string.key_settings_view_zoom_modifier, 0) / 100.0f

    /**
     * The preference is reread on each access, so one adjust call reads it several times.
     */
    private val cameraSelection: CameraModeSelection
        get() {
            val value = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
            return CameraModeSelection.byValue(value)
        }

    fun adjust(cameraUpdate: CameraUpdate): CameraUpdate {
        val duration = Duration.fromSeconds(4)
        val tilt = if (cameraSelection == CameraModeSelection.MODE_3D) TILT_FOLLOWING_MODE else 0.0
        val bearing = if (cameraSelection == CameraModeSelection.MODE_2D_NORTH) 0.0 else cameraUpdate.bearing

        // North-up mode uses the default padding
        val padding =
            if (cameraSelection == CameraModeSelection.MODE_2D_NORTH) CameraUpdate.Padding(
            ) else cameraUpdate.padding
        val zoom = if (cameraSelection == CameraModeSelection.MODE_2D_NORTH) {
            cameraUpdate.zoom?.minus(CAMERA_2D_NORTH_ZOOM_OFFSET)
        } else {
            cameraUpdate.zoom
        }

        // A null zoom stays null. For example, north-up mode with zoom 15 and modifier 0.5 gives
        // 15 - 3 + 0.5 * 2 = 13.
        return cameraUpdate.copy(
                zoom = zoom?.plus(userPreferenceZoomModifier * CAMERA_ZOOM_OFFSET),
                animationDuration = duration,
                bearing = bearing,
                padding = padding,
                tilt = tilt
        )
    }
}
