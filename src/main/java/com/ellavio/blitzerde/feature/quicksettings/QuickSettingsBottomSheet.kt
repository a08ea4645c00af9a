package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

// Public entry point for the quick settings bottom sheet: reads the view model's state, reports
// tab changes, and passes the state and the view model's callbacks on to the inner composable.
@Composable
fun QuickSettingsBottomSheet(
    modifier: Modifier = Modifier,
    tabIndex: Int? = null,
    viewModel: QuickSettingsBottomSheetViewModel = viewModel(),
    onDismiss: () -> Unit = {},
    onZoomIn: () -> Unit = {},
    onZoomOut: () -> Unit = {}
) {
    val state by viewModel.state.collectAsState()

    // Keyed on tabIndex, this runs on first composition and again only when tabIndex changes, so
    // recomposing with the same value won't override a tab the user picked since.
    LaunchedEffect(tabIndex) {
        // A null tabIndex requests no tab, leaving the view model's current selection as it is.
        tabIndex?.let { viewModel.onSelectionChanged(it) }
    }

    // Dismiss and zoom go to the caller rather than the view model.
    QuickSettingsBottomSheet(
        state = state,
        modifier = modifier,
        onSelectionChanged = viewModel::onSelectionChanged,
        onUserVolumeClicked = viewModel::onUserVolumeClicked,
        onUserVolumeChanged = viewModel::onUserVolumeChanged,
        onTestSoundClicked = viewModel::onTestSoundClicked,
        onOutputTypeClicked = viewModel::onOutputTypeClicked,
        onWarnSoundClicked = viewModel::onWarningAudioClicked,
        onAudioStateClicked = viewModel::onAudioStateClicked,
        onTrafficClicked = viewModel::onTrafficClicked,
        onMapStyleClicked = viewModel::onMapStyleClicked,
        onCameraModeClicked = viewModel::onCameraModeClicked,
        onDismiss = onDismiss,
        onZoomIn = onZoomIn,
        onViewModeChanged = viewModel::onViewModeClicked,
        onZoomOut = onZoomOut
    )
}
