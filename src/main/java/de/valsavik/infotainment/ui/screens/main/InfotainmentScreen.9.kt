/*
 * Picks what the infotainment screen shows from the drive-cast initialization state. Until that
 * state is Success, a full-screen spinner or retry view appears. After that, the main content
 * appears. The cast panel is built from the UI state as a composable lambda and handed to
 * MainContent. The other callbacks and the picture-in-picture and configuration inputs pass
 * straight through.
 */
package de.valsavik.infotainment.ui.screens.main

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun InfotainmentScreen(
    uiState: MainUiState,
    toggleCast: (Boolean) -> Unit,
    sendCommand: (RemoteCommand) -> Unit,
    dismissError: () -> Unit,
    initializeSceytChat: () -> Unit,
    initializeDriveCast: () -> Unit,
    terminateDriveCast: () -> Unit,
    refreshDeviceInfo: () -> Unit,
    isInPictureInPicture: Boolean = false,
    onRequestPictureInPicture: () -> Unit,
    newConfig: Configuration
) {
    val initResultState = uiState.driveCastInitializationResult
    // Wrapping the cast panel in a lambda lets MainContent place it without taking every cast
    // field and callback as its own parameters.
    val castContent: @Composable () -> Unit = {
        MainCastContentInformation(
            contentResult = uiState.driveContentData,
            errorInitResult = uiState.errorInitResult,
            initialized = uiState.driveCastInitialized,
            active = uiState.driveCastIsActive,
            errorCastResult = uiState.errorCastResult,
            onErrorResultDismissed = dismissError,
            onCastToggled = toggleCast,
            castSessionResult = uiState.driveCastSessionResult,
            deviceRegisterResult = uiState.deviceRegisterResult,
            initializeDriveCast = initializeDriveCast,
            terminateDriveCast = terminateDriveCast
        )
    }

    // Idle is handled like Loading, so the spinner already shows before the first initialization
    // attempt.
    when (initResultState) {
        is LoadState.Idle,
        is LoadState.Loading -> {
            InitErrorContent(
                modifier = Modifier.fillMaxSize(),
                showLoading = true,
                onRetry = initializeDriveCast
            )
        }
        is LoadState.Error -> {
            // This is the same view without the spinner, and its retry calls initializeDriveCast
            // again.
            InitErrorContent(
                modifier = Modifier.fillMaxSize(),
                showLoading = false,
                onRetry = initializeDriveCast
            )
        }
        is LoadState.Success -> {
            MainContent(
                uiState = uiState,
                sendCommand = sendCommand,
                initializeSceytChat = initializeSceytChat,
                isInPictureInPicture = isInPictureInPicture,
                onRequestPictureInPicture = onRequestPictureInPicture,
                newConfig = newConfig,
                castContent = castContent)
        }
    }
}
