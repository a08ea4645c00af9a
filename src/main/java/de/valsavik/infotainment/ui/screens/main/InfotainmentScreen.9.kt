package de.valsavik.infotainment.ui.screens.main

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ContentInfo

/**
 * Picks the screen from driveCastInitializationResult alone. Main content, and the chat and cast
 * controls inside it, is shown only after DriveCast initialization succeeds.
 */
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
    // Built here so MainContent can place the cast panel wherever it wants. The lambda reads from
    // the uiState passed to this call.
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

    // Idle and Loading both show the spinner, so nothing error-like shows before initialization
    // has started.
    when (initResultState) {
        is LoadState.Idle,
        is LoadState.Loading -> {
            // onRetry is passed but is not reachable here, because the retry button is only shown
            // when showLoading is false.
            InitErrorContent(
                modifier = Modifier.fillMaxSize(),
                showLoading = true,
                onRetry = initializeDriveCast
            )
        }
        is LoadState.Error -> {
            // After a failed initialization, the retry button calls initializeDriveCast again.
            // There is no other way out of this state on this screen.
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

@Composable
private fun InitErrorContent(
    showLoading: Boolean,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit) {
    // fillMaxSize is applied even if the caller's modifier lacks it, so the grey background always
    // covers the whole screen.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(PrimitiveColors.grey800)
            .padding(PrimitiveSizes.contentSpacingL),
        contentAlignment = Alignment.Center
    ) {
        // The loading state shows only a spinner and text, with no button.
        if (showLoading) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = MaterialTheme.colors.primary,
                    strokeWidth = 3.5.dp,
                    strokeCap = StrokeCap.Round
                )
                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
                Text(
                    text = stringResource(R.string.drivecast_loading),
                    color = PrimitiveColors.grey100,
                    textAlign = TextAlign.Center,
                    style = Typography.body
                )
            }
        } else {
            ContentInfo(
                title = stringResource(R.string.drivecast_init_error_title),
                description = stringResource(R.string.drivecast_init_error),
                iconRes = R.drawable.ic_content_not_found
            ) {
                RichButton(
                    text = stringResource(R.string.drivecast_retry_again),
                    icon = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null) },
                    onClick = onRetry
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun InitErrorContentPreview() {
    // The positional false means showLoading is off, so this previews the error layout. The
    // trailing empty lambda is onRetry.
    InitErrorContent(false, Modifier.fillMaxSize()) {}
}

@AppPreview
@Composable
private fun InitErrorContentLoadingPreview() {
    // Previews the loading layout, where the empty onRetry is never used.
    InitErrorContent(true, Modifier.fillMaxSize()) {}
}
