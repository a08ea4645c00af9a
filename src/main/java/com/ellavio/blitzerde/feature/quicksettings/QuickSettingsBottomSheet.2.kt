package com.ellavio.blitzerde.feature.quicksettings

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.screens.content.map.MainViewSelection

// Bottom sheet entry point; picks the landscape or portrait layout from the current configuration.
@Composable
fun QuickSettingsBottomSheet(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onIndexSelected: (Int) -> Unit = {},
    onDismiss: () -> Unit = {},
    onValueChange: (Float) -> Unit = {},
    onAction3: () -> Unit = {},
    onAction4: () -> Unit = {},
    onAction5: () -> Unit = {},
    onAction6: () -> Unit = {},
    onAction7: () -> Unit = {},
    onAction8: () -> Unit = {},
    onAction9: () -> Unit = {},
    onAction10: () -> Unit = {},
    onAction11: () -> Unit = {},
    onSelectionChange: (MainViewSelection) -> Unit = {},
    onReset: () -> Unit = {},
) {
    // Reading the configuration through the composition local makes this recompose on rotation, so
    // the layout switches while the sheet is open.
    val orientation = LocalConfiguration.current.orientation

    // Only an explicit landscape value picks the landscape layout.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Both branches forward the same state, modifier and callbacks; a new parameter must be
        // passed in both, or one orientation silently keeps its default.
        QuickSettingsBottomSheetLandscape(
            state = state,
            modifier = modifier,
            onIndexSelected = onIndexSelected,
            onDismiss = onDismiss,
            onValueChange = onValueChange,
            onAction3 = onAction3,
            onAction4 = onAction4,
            onAction5 = onAction5,
            onAction6 = onAction6,
            onAction7 = onAction7,
            onAction8 = onAction8,
            onAction9 = onAction9,
            onAction10 = onAction10,
            onAction11 = onAction11,
            onSelectionChange = onSelectionChange,
            onReset = onReset,
        )
    } else {
        // Portrait is the fallback, so an undefined orientation also lands here.
        QuickSettingsBottomSheetPortrait(
            state = state,
            modifier = modifier,
            onIndexSelected = onIndexSelected,
            onDismiss = onDismiss,
            onValueChange = onValueChange,
            onAction3 = onAction3,
            onAction4 = onAction4,
            onAction5 = onAction5,
            onAction6 = onAction6,
            onAction7 = onAction7,
            onAction8 = onAction8,
            onAction9 = onAction9,
            onAction10 = onAction10,
            onAction11 = onAction11,
            onSelectionChange = onSelectionChange,
            onReset = onReset,
        )
    }
}
