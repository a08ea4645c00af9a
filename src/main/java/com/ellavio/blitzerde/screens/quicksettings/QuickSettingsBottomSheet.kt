package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

// Entry composable that reads the view model state and wires its handlers into the sheet.
@Composable
fun QuickSettingsBottomSheet(
    modifier: Modifier = Modifier,
    model: QuickSettingsBottomSheetViewModel = viewModel(),
    selection: Selection? = Selection.AUDIO,
    enabled: Boolean = false,
    onSelectionChange: (Selection) -> Unit = {},
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {},
) {
    // Each state emitted by the model recomposes this composable through the delegated read.
    val state by model.state.collectAsState()
    // remember(model) keeps each bound handler as the same instance across recompositions and
    // creates new ones only when the model instance changes, so the sheet is not handed fresh
    // callbacks on every state update.
    QuickSettingsBottomSheet(
        state,
        modifier,
        selection,
        enabled,
        onSelectionChange,
        remember(model) { model::onUserVolumeClicked },
        remember(model) { model::onUserVolumeChanged },
        remember(model) { model::onTestSoundClicked },
        remember(model) { model::onOutputTypeClicked },
        remember(model) { model::onWarningAudioClicked },
        remember(model) { model::onAudioStateClicked },
        remember(model) { model::onTrafficClicked },
        remember(model) { model::onMapStyleClicked },
        remember(model) { model::onCameraModeClicked },
        onDismiss,
        onAction,
    )
}
