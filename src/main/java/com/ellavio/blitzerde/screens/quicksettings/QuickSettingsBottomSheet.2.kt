package com.ellavio.blitzerde.screens.quicksettings

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

// Picks the landscape or portrait layout from the current orientation.
@Composable
fun QuickSettingsBottomSheet(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    selection: Selection = Selection.AUDIO,
    expanded: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
    onDismiss: () -> Unit = {},
    onVolumeChange: (Float) -> Unit = {},
    onAction3: () -> Unit = {},
    onAction4: () -> Unit = {},
    onAction5: () -> Unit = {},
    onAction6: () -> Unit = {},
    onAction7: () -> Unit = {},
    onAction8: () -> Unit = {},
    onAction9: () -> Unit = {},
    onAction10: () -> Unit = {},
    onAction11: () -> Unit = {}
) {
    // Reading LocalConfiguration here makes this composable recompose when the configuration
    // changes, so rotating the device swaps layouts.
    val config = LocalConfiguration.current
    // Any orientation other than landscape, including undefined, falls through to the portrait
    // layout.
    val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Both branches must forward the same arguments. The callbacks default to no-ops, so a
    // parameter left out of one call still compiles but does nothing in that orientation.
    if (isLandscape) {
        QuickSettingsBottomSheetLandscape(
            state = state,
            modifier = modifier,
            selection = selection,
            expanded = expanded,
            onSelectionChange = onSelectionChange,
            onDismiss = onDismiss,
            onVolumeChange = onVolumeChange,
            onAction3 = onAction3,
            onAction4 = onAction4,
            onAction5 = onAction5,
            onAction6 = onAction6,
            onAction7 = onAction7,
            onAction8 = onAction8,
            onAction9 = onAction9,
            onAction10 = onAction10,
            onAction11 = onAction11
        )
    } else {
        QuickSettingsBottomSheetPortrait(
            state = state,
            modifier = modifier,
            selection = selection,
            onSelectionChange = onSelectionChange,
            expanded = expanded,
            onDismiss = onDismiss,
            onVolumeChange = onVolumeChange,
            onAction3 = onAction3,
            onAction4 = onAction4,
            onAction5 = onAction5,
            onAction6 = onAction6,
            onAction7 = onAction7,
            onAction8 = onAction8,
            onAction9 = onAction9,
            onAction10 = onAction10,
            onAction11 = onAction11
        )
    }
}
