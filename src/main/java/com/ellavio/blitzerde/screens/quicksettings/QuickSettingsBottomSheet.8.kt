package com.ellavio.blitzerde.screens.quicksettings

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.quicksettings.components.TileButton
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

// Row of quick tiles for traffic, map style and camera mode.
@Composable
fun ViewContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalAlignment = Alignment.Start
    ) {
        // Reading LocalConfiguration makes this recompose when the device rotates, so the
        // landscape padding follows the orientation.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Row(
            modifier = Modifier.padding(top = if (isLandscape) 8.dp else 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // A disabled state shows the "off" text and the "off" icon together. Keep these two
            // branches consistent.
            val trafficText = if( state.trafficEnabled) {
                stringResource(R.string.view_quicksettings_traffic_enabled)
            }else{
                stringResource(R.string.view_quicksettings_traffic_disabled)
            }
            val trafficIcon = if( state.trafficEnabled) {
                R.drawable.ic_quick_settings_view_traffic_on
            }else{
                R.drawable.ic_quick_settings_view_traffic_off
            }
            // Each of the three tiles has weight 1f, so they split equally whatever width is left
            // after the two fixed spacers. For a row of width W, each tile gets (W − 2 ×
            // contentSpacingM) / 3.
            TileButton(
                trafficText,
                trafficIcon,
                modifier = Modifier.weight(1f),
                onClick = onTrafficClick
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // The text and the icon are chosen by separate whens over the same selection. When a
            // MapStyleSelection value is added or renamed, both must change together. Neither has
            // an else branch, so the compiler flags a missed value.
            val mapStyleText = when(state.mapStyleSelection){
                MapStyleSelection.LIGHT   -> stringResource(R.string.view_quicksettings_mapstyle_day)
                MapStyleSelection.DARK    -> stringResource(R.string.view_quicksettings_mapstyle_night)
                MapStyleSelection.DAY_TIME -> stringResource(R.string.view_quicksettings_mapstyle_day_time)
                MapStyleSelection.SYSTEM  -> stringResource(R.string.view_quicksettings_mapstyle_auto)
            }

            val mapStyleIcon = when(state.mapStyleSelection){
                MapStyleSelection.LIGHT   -> R.drawable.ic_quick_settings_view_map_style_light
                MapStyleSelection.DARK    -> R.drawable.ic_quick_settings_view_map_style_dark
                MapStyleSelection.DAY_TIME -> R.drawable.ic_quick_settings_view_map_style_sunrise
                MapStyleSelection.SYSTEM  -> R.drawable.ic_quick_settings_view_map_style_system
            }


            TileButton(
                mapStyleText,
                mapStyleIcon,
                modifier = Modifier.weight(1f),
                onClick = onMapStyleClick
            )
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingM))

            // The same rule applies here: the camera text and icon must stay paired for each
            // CameraModeSelection.
            val cameraText = when (state.cameraModeSelection) {
                CameraModeSelection.MODE_3D       -> stringResource(R.string.view_quicksettings_camera_mode_3d)
                CameraModeSelection.MODE_2D       -> stringResource(R.string.view_quicksettings_camera_mode_2d)
                CameraModeSelection.MODE_2D_NORTH -> stringResource(R.string.view_quicksettings_camera_mode_2d_north)
            }

            val cameraIcon = when (state.cameraModeSelection) {
                CameraModeSelection.MODE_3D       -> R.drawable.ic_quick_settings_view_camera_3d
                CameraModeSelection.MODE_2D       -> R.drawable.ic_quick_settings_view_camera_2d
                CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_quick_settings_view_camera_2d_north
            }


            TileButton(
                cameraText,
                cameraIcon,
                modifier = Modifier.weight(1f),
                onClick = onCameraClick
            )
        }
    }
}

private val AudioConfig.OutputTypeSelection.label: String
    @Composable
    get() {
        // The when has no else branch, so adding an OutputTypeSelection value stops compilation
        // until it gets a label here and an icon below.
        val label = when (this) {
            AudioConfig.OutputTypeSelection.DEVICE -> stringResource(R.string.audio_quicksettings_output_device_speaker)
            AudioConfig.OutputTypeSelection.PHONE_CALL -> stringResource(R.string.audio_quicksettings_output_hfp)
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> stringResource(R.string.audio_quicksettings_output_android_auto)
            AudioConfig.OutputTypeSelection.SYSTEM -> stringResource(R.string.audio_quicksettings_output_automatic)
        }
        return label
    }

private val AudioConfig.OutputTypeSelection.icon: Int
    get() = when (this) {
        AudioConfig.OutputTypeSelection.DEVICE -> R.drawable.ic_quick_settings_audio_output_device
        AudioConfig.OutputTypeSelection.PHONE_CALL -> R.drawable.ic_quick_settings_audio_output_hfp
        AudioConfig.OutputTypeSelection.ANDROID_AUTO -> R.drawable.ic_quick_settings_audio_output_android_auto
        AudioConfig.OutputTypeSelection.SYSTEM -> R.drawable.ic_quick_settings_audio_output_system
    }
