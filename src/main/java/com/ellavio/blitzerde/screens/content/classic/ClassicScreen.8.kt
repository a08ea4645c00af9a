package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ClassicScreenLogoPreview() {
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackPreview() {
    // The two booleans bind by position to UiState's second and third constructor parameters, so
    // reordering those parameters silently changes this preview.
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            ClassicScreenViewModel.UiState.CenterContent.Logo(),
            true,
            true
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackNoReportingPreview() {
    // Differs from the preview above only in the third positional argument, which is false here.
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            ClassicScreenViewModel.UiState.CenterContent.Logo(),
            true,
            false
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoOfflinePreview() {
    // Only the Logo status is set; every other UiState field keeps its default value.
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(
                status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
            )
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoNoGpsPreview() {
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(
                status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
            )
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoLandscapePreview() {
    ClassicScreen(
        uiState = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}
