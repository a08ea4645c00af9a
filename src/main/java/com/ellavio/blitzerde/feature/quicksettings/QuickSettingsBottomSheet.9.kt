package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.quicksettings.components.TileButton
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

// The quick settings sheet's view content lays out the map options,
// the view mode tiles and the main view selection tiles.
@Composable
fun ViewContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onTrafficClick: () -> Unit = {},
    onMapStyleClick: () -> Unit = {},
    onCameraModeClick: () -> Unit = {},
    onMainViewSelected: (MainViewSelection) -> Unit = {},
    onWidgetClick: () -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // When allowMapOptions is false, this whole block is removed, including its trailing
        // spacer, so the view mode header moves to the top with no leftover gap.
        AnimatedVisibility(visible = state.allowMapOptions) {
            Column(modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.view_quicksettings_category_map_view),
                    color = PrimitiveColors.grey100,
                    style = Typography.largeMedium
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
                // Each of the three tiles has weight(1f), so they split the row width equally.
                // This keeps them aligned with the three tiles in the view mode row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Traffic
                    TileButton(
                        text = if (state.trafficEnabled) {
                            // trafficEnabled chooses both the label and the icon, so the two
                            // always show the same state.
                            stringResource(R.string.view_quicksettings_traffic_enabled)
                        } else {
                            stringResource(R.string.view_quicksettings_traffic_disabled)
                        },
                        icon = if (state.trafficEnabled) {
                            R.drawable.ic_quick_settings_view_traffic_on
                        } else {
                            R.drawable.ic_quick_settings_view_traffic_off
                        },
                        onClick = onTrafficClick,
                        modifier = Modifier.weight(1f)
                    )

                    // Map style
                    TileButton(
                        text = when (state.mapStyleSelection) {
                            // Both this `when` and the icon `when` below are exhaustive over
                            // MapStyleSelection, so a new enum value will not compile until it
                            // gets both a label and an icon here.
                            MapStyleSelection.LIGHT -> stringResource(R.string.view_quicksettings_mapstyle_day)
                            MapStyleSelection.DARK -> stringResource(R.string.view_quicksettings_mapstyle_night)
                            MapStyleSelection.DAY_TIME -> stringResource(R.string.view_quicksettings_mapstyle_day_time)
                            MapStyleSelection.SYSTEM -> stringResource(R.string.view_quicksettings_mapstyle_auto)
                        },
                        icon = when (state.mapStyleSelection) {
                            MapStyleSelection.LIGHT -> R.drawable.ic_quick_settings_view_map_style_light
                            MapStyleSelection.DARK -> R.drawable.ic_quick_settings_view_map_style_dark
                            MapStyleSelection.DAY_TIME -> R.drawable.ic_quick_settings_view_map_style_sunrise
                            MapStyleSelection.SYSTEM -> R.drawable.ic_quick_settings_view_map_style_system
                        },
                        onClick = onMapStyleClick,
                        modifier = Modifier.weight(1f)
                    )

                    // Camera Mode
                    TileButton(
                        text = when (state.cameraModeSelection) {
                            // Like the map style tile, every CameraModeSelection value needs both
                            // a label here and an icon below for the exhaustive `when` to compile.
                            CameraModeSelection.MODE_3D -> stringResource(R.string.view_quicksettings_camera_mode_3d)
                            CameraModeSelection.MODE_2D -> stringResource(R.string.view_quicksettings_camera_mode_2d)
                            CameraModeSelection.MODE_2D_NORTH -> stringResource(R.string.view_quicksettings_camera_mode_2d_north)
                        },
                        icon = when (state.cameraModeSelection) {
                            CameraModeSelection.MODE_3D -> R.drawable.ic_quick_settings_view_camera_3d
                            CameraModeSelection.MODE_2D -> R.drawable.ic_quick_settings_view_camera_2d
                            CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_quick_settings_view_camera_2d_north
                        },
                        onClick = onCameraModeClick,
                        modifier = Modifier.weight(1f)
                    )

                }
                // This spacer sits inside the animated block so that the gap before the view mode
                // section appears and disappears together with the map options.
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
            }
        }
        // The view mode section is shown whether or not allowMapOptions is true.
        Text(
            text = stringResource(R.string.view_quicksettings_category_view_mode),
            color = PrimitiveColors.grey100,
            style = Typography.largeMedium
        )
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top
        ) {
            // Only the tile whose value equals mainViewSelection gets the green accent. The others
            // use Transparent, so they look unselected. If mainViewSelection is neither MAP nor
            // CLASSIC, no tile is highlighted.
            TileButton(
                text = stringResource(R.string.drawer_start_map),
                icon = R.drawable.ic_drawer_map,
                accentColor = if (state.mainViewSelection == MainViewSelection.MAP) {
                    PrimitiveColors.green500
                } else {
                    Color.Transparent
                },
                onClick = {
                    onMainViewSelected(MainViewSelection.MAP)
                },
                modifier = Modifier.weight(1f)
            )
            // This tile follows the same accent rule as the MAP tile, comparing against CLASSIC.
            TileButton(
                text = stringResource(R.string.drawer_start_classic),
                icon = R.drawable.ic_drawer_classic,
                accentColor = if (state.mainViewSelection == MainViewSelection.CLASSIC) {
                    PrimitiveColors.green500
                } else {
                    Color.Transparent
                },
                onClick = {
                    onMainViewSelected(MainViewSelection.CLASSIC)
                },
                modifier = Modifier.weight(1f)
            )
            // The widget tile is not a main view selection, so it gets no selection highlight
            TileButton(
                text = stringResource(R.string.drawer_start_widget),
                icon = R.drawable.ic_drawer_mini_app,
                onClick = onWidgetClick,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
