/*
 * Picks the tint of the map's report button from a Default view mode and supplies design-time
 * previews of the stop-navigation dialog and of the default overlay in portrait and landscape,
 * each in dark and light. The colour helper reads MaterialTheme.colors, so it must run inside a
 * composable under a theme. The previews wrap each overlay in BlitzerdeTheme and a Box and pass
 * ten no-op callbacks.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel.UiState
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Greyed out while reporting is unavailable, red otherwise.
@Composable
fun getReportButtonColor(viewMode: MapScreenViewModel.UiState.ViewMode.Default): Color {
    return if (!viewMode.reportingAvailable) {
        // The same view mode yields grey90030 on a light palette and greyWhite10 on a dark one,
        // because isLight is read from the surrounding theme.
        if (MaterialTheme.colors.isLight) PrimitiveColors.grey90030 else PrimitiveColors.greyWhite10
    } else {
        // red500 is returned whatever the theme.
        PrimitiveColors.red500
    }
}

/**
 * Shows the dialog alone, dark-themed, with callbacks that do nothing.
 */
@Preview
@Composable
private fun StopNavigationDialogPreview() {
    BlitzerdeTheme(isLight = false) {
        StopNavigationDialog(
            onConfirm = {},
            onDismiss = {}
        )
    }
}

/**
 * Every overlay preview sets reportingAvailable = false, so the report button takes the grey
 * branch of getReportButtonColor.
 */
@Preview(device = Devices.PIXEL_2, name = "Portrait Dark")
@Composable
private fun DefaultOverlayPortraitDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        Box {
            // The ten empty lambdas fill the callbacks by position, so their count and order must
            // follow the overlay's parameter list.
            DefaultOverlayPortrait(
                UiState.ViewMode.Default(
                    reportingAvailable = false,
                    navigationActive = false,
                    showSearch = false,
                    speed = null
                ),
                Modifier,
                {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
            )
        }
    }
}

/**
 * Differs from the dark portrait preview in theme and in navigationActive = true, so the pair
 * covers both navigation states.
 */
@Preview(device = Devices.PIXEL_2, name = "Portrait Light")
@Composable
private fun DefaultOverlayPortraitLightPreview() {
    BlitzerdeTheme {
        Box {
            DefaultOverlayPortrait(
                UiState.ViewMode.Default(
                    reportingAvailable = false,
                    navigationActive = true,
                    showSearch = false,
                    speed = null
                ),
                Modifier,
                {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
            )
        }
    }
}

@Preview(device = Devices.PIXEL_2, name = "Landscape Dark")
@Composable
private fun DefaultOverlayLandscapeDarkPreview() {
    BlitzerdeTheme(isLight = false) {
        Box {
            DefaultOverlayLandscape(
                UiState.ViewMode.Default(
                    reportingAvailable = false,
                    navigationActive = false,
                    showSearch = false,
                    speed = null
                ),
                Modifier,
                {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
            )
        }
    }
}

@Preview(device = Devices.PIXEL_2, name = "Landscape Light")
@Composable
private fun DefaultOverlayLandscapeLightPreview() {
    // Passes isLight = true explicitly, whereas the portrait light preview relies on the theme's
    // default argument.
    BlitzerdeTheme(isLight = true) {
        Box {
            DefaultOverlayLandscape(
                UiState.ViewMode.Default(
                    reportingAvailable = false,
                    navigationActive = true,
                    showSearch = false,
                    speed = null
                ),
                Modifier,
                {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
            )
        }
    }
}
