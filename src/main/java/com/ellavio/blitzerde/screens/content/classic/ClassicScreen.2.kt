/*
 * Builds the classic driving screen in Compose: an outer box turns drag gestures into offsets
 * while the view is in overlay mode, and the inner content draws a portrait or landscape layout.
 * Click callbacks pass unchanged from ClassicScreen through ClassicContent into the chosen layout,
 * though the landscape layout receives some of them under different parameter names. CenterContent
 * draws the middle area from the kind of centerContent in the state: a speed-limit panel or a
 * police toggle button. ReportButton draws the report overlay button only in report mode with
 * controls active.
 */
package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.ContentViewModel
import com.ellavio.blitzerde.screens.content.components.OverlayButtonColumn
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

@Composable
fun ClassicScreen(
    modifier: Modifier = Modifier,
    state: ClassicScreenViewModel.UiState,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onDrag: (Offset) -> Unit = {},
    onWarningBarClick: () -> Unit = {},
    onWarningBarLongPress: () -> Unit = {},
) {
    // The drag detector restarts when the view state changes, and always calls the latest onDrag.
    val currentOnDrag by rememberUpdatedState(onDrag)
    Box(modifier.pointerInput(state.viewState) {
        detectDragGestures { change, dragAmount ->
            if (state.viewState == ContentViewModel.UiState.ViewState.OVERLAY) {
                // Consuming marks the pointer change as handled, so other handlers that check
                // consumption ignore this movement.
                change.consume()
                // dragAmount is the movement since the previous drag event, not since the drag
                // began: moving 10 px right and then 5 px more reports Offset(10, 0) and then
                // Offset(5, 0).
                currentOnDrag(dragAmount)
            }
        }
    }) {
        // The inner content gets no drag callback, because dragging is handled only by this outer
        // box.
        ClassicContent(
            state,
            onReportClick = onReportClick,
            onMenuClick = onMenuClick,
            onQuickSettingsClick = onQuickSettingsClick,
            onSpeedClick = onSpeedClick,
            onStatusBarClick = onStatusBarClick,
            onWarningBarClick = onWarningBarClick,
            onWarningBarLongPress = onWarningBarLongPress,
        )
    }
}

@Composable
private fun ClassicContent(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningBarClick: () -> Unit = {},
    onWarningBarLongPress: () -> Unit = {},
) {
    // Both layouts are passed to AdaptiveContent as lambdas. The portrait layout gets no
    // warning-bar callbacks. The landscape layout receives onSpeedClick as its center-content
    // click, onMenuClick as its overlay click and onQuickSettingsClick as its overlay close click.
    AdaptiveContent(
        portraitContent = {
            ClassicContentPortrait(
                state = state,
                onReportClick = onReportClick,
                onMenuClick = onMenuClick,
                onQuickSettingsClick = onQuickSettingsClick,
                onSpeedClick = onSpeedClick,
                onStatusBarClick = onStatusBarClick,
                modifier = modifier,
            )
        },
        landscapeContent = {
            ClassicContentLandscape(
                state = state,
                onReportClick = onReportClick,
                onCenterContentClick = onSpeedClick,
                onOverlayClick = onMenuClick,
                onOverlayCloseClick = onQuickSettingsClick,
                onStatusBarClick = onStatusBarClick,
                onWarningBarClick = onWarningBarClick,
                onWarningBarLongPress = onWarningBarLongPress,
                modifier = modifier
            )
        },
        modifier = modifier
    )
}

/**
 * Draws either the speed limit or the police toggle, depending on the kind of state.centerContent.
 * The modifier and the two callbacks are used only in the speed branch.
 */
@Composable
fun CenterContent(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onTextSelected: (String) -> Unit = {},
    onCenterContentClick: () -> Unit = {},
) {
    // The is-checks smart-cast state.centerContent, so each branch can read that kind's own
    // fields, such as speedLimit or contactCount.
    when (state.centerContent) {
        is ClassicScreenViewModel.UiState.CenterContent.Speed -> {
            // With black mode active the panel background is PrimitiveColors.grey10005; otherwise
            // it is white.
            val speedLimitBackgroundColor1 =
                if (state.blackModeActive) PrimitiveColors.grey10005 else Color.White
            SpeedLimitPanel(
                speedLimit = state.centerContent.speedLimit,
                infoMessage = state.centerContent.infoMessage,
                backgroundColor = speedLimitBackgroundColor1,
                onTextSelected = onTextSelected,
                modifier = modifier,
                onClick = onCenterContentClick,
            )
        }
        is ClassicScreenViewModel.UiState.CenterContent.Report -> {
            // The request state, contact count and button-active flag all come from the report
            // state. This call passes no click handler.
            PoliceToggleButton(
                modifier = Modifier,
                state = state.centerContent.isRequesting,
                contactCount = state.centerContent.contactCount,
                controlsActive = state.centerContent.isButtonActive,
            )
        }
    }
}


@Composable
private fun ReportButton(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
) {
    // Both conditions must hold before anything is drawn. For example, report mode with
    // controlsActive false draws nothing. The is-check also smart-casts centerContent, so the
    // report fields can be read inside.
    if (state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Report && state.controlsActive) {
        ReportOverlayButton(
            modifier = modifier,
            requestState = state.centerContent.isRequesting,
            contactCount = state.centerContent.contactCount,
            onClick = onReportClick,
        )
    }
}
