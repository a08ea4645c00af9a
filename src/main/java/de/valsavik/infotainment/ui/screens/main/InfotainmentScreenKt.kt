/*
 * Renders InfotainmentContent with fixed UI states and empty callbacks, so its layout can be
 * viewed without a view model. Three private composables each pass one BottomInfo variant to
 * BottomInfoPreview, which builds its state with previewUiState. A public composable instead
 * spells out a full UiState with no entries.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.valsavik.infotainment.core.InfotainmentComponent

@Composable
private fun InfotainmentMediaVolumeTooLowPreview() {
    BottomInfoPreview(InfotainmentScreenViewModel.UiState.BottomInfo.MediaVolumeTooLow)
}

@Composable
private fun InfotainmentSoundDisabledWarningPreview() {
    BottomInfoPreview(InfotainmentScreenViewModel.UiState.BottomInfo.SoundDisabledWarning)
}

@Composable
private fun InfotainmentPlayerPreview() {
    BottomInfoPreview(InfotainmentScreenViewModel.UiState.BottomInfo.Player)
}

@Composable
fun InfotainmentScreenNoChannelsPreview() {
    // Every field is set explicitly: sound permission not granted, DRM enabled with no fallback,
    // no active playlist, highlighted entry or channel name, and an empty entry list.
    InfotainmentContent(
        state = InfotainmentScreenViewModel.UiState(
            isUnauthenticated = false,
            disconnectedState = InfotainmentComponent.EnabledState.Enabled,
            isSoundPermissionGranted = false,
            activePlaylist = null,
            updatePlaylistFailed = false,
            drmEnabled = true,
            drmEnabledFallbackActive = false,
            mediaVolumeTooLow = false,
            highlightedEntry = null,
            currentChannelName = null,
            entries = listOf()
        ),
        onChannelSelected = {},
        onChannelLongPressed = {},
        onNextChannel = {},
        onPreviousChannel = {},
        onHideSystemBars = {},
        onShowSystemBars = {},
        onShowUpdateSuccess = {},
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun BottomInfoPreview(info: InfotainmentScreenViewModel.UiState.BottomInfo) {
    // Every event callback is an empty lambda, so taps, long presses and channel switching change
    // nothing in this render.
    InfotainmentContent(
        state = previewUiState(info),
        onChannelSelected = {},
        onChannelLongPressed = {},
        onNextChannel = {},
        onPreviousChannel = {},
        onHideSystemBars = {},
        onShowSystemBars = {},
        onShowUpdateSuccess = {},
        modifier = Modifier.fillMaxWidth()
    )
}
