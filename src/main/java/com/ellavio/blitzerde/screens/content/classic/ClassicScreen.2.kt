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

/**
 * Root of the classic layout. It forwards drag deltas through onDrag, but only while the overlay
 * view state is active.
 */
@Composable
fun ClassicScreen(
    modifier: Modifier = Modifier,
    state: ClassicScreenViewModel.UiState,
    onReportClick: () -> Unit = {},
    onOverlaySelected: () -> Unit = {},
    onOverlayCloseClick: () -> Unit = {},
    onCenterContentClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onDrag: (Offset) -> Unit = {},
    onWarningBarClick: () -> Unit = {},
    onWarningBarLongPress: () -> Unit = {},
) {
    // The pointerInput key is Unit, so the drag detector is not restarted when ClassicScreen
    // recomposes.
    Box(modifier.pointerInput(Unit) {
        detectDragGestures { change, dragAmount ->
            if (state.viewState == ContentViewModel.UiState.ViewState.OVERLAY) {
                // Drags are consumed only in OVERLAY view state. In any other state they stay
                // unconsumed and remain available to other pointer handlers.
                change.consume()
                onDrag(dragAmount)
            }
        }
    }) {
        ClassicContent(
            state,
            onReportClick = onReportClick,
            onOverlayClick = onOverlaySelected,
            onOverlayCloseClick = onOverlayCloseClick,
            onCenterContentClick = onCenterContentClick,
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
    onOverlayClick: () -> Unit = {},
    onOverlayCloseClick: () -> Unit = {},
    onCenterContentClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningBarClick: () -> Unit = {},
    onWarningBarLongPress: () -> Unit = {},
) {
    // Landscape also receives the warning-bar click and long-press callbacks. Portrait does not,
    // so those two handlers have no effect in portrait.
    AdaptiveContent(
        portraitContent = {
            ClassicContentPortrait(
                state = state,
                onReportClick = onReportClick,
                onOverlayClick = onOverlayClick,
                onOverlayCloseClick = onOverlayCloseClick,
                onCenterContentClick = onCenterContentClick,
                onStatusBarClick = onStatusBarClick,
                modifier = modifier,
            )
        },
        landscapeContent = {
            ClassicContentLandscape(
                state = state,
                onReportClick = onReportClick,
                onCenterContentClick = onCenterContentClick,
                onOverlayClick = onOverlayClick,
                onOverlayCloseClick = onOverlayCloseClick,
                onStatusBarClick = onStatusBarClick,
                onWarningBarClick = onWarningBarClick,
                onWarningBarLongPress = onWarningBarLongPress,
                modifier = modifier
            )
        },
        modifier = modifier
    )
}

@Composable
fun ClassicContentPortrait(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onOverlayClick: () -> Unit = {},
    onOverlayCloseClick: () -> Unit = {},
    onCenterContentClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onTextSelected: (String) -> Unit = {},
    onOverlayButtonSelected: () -> Unit = {},
    onOverlayDismissClick: () -> Unit = {},
) {
    val inspectionMode = LocalInspectionMode.current

    // Black mode swaps both background and foreground colors. The pair is shared by the overlay
    // buttons, the speed button and the status bar.
    val (backgroundColor1, foregroundColor) = if (state.blackModeActive)
        Pair(PrimitiveColors.grey300, PrimitiveColors.grey10005)
    else
        Pair(PrimitiveColors.grey100, PrimitiveColors.grey10010)

    // When the center shows the speed limit, the separate speed button is hidden so speed is not
    // shown twice.
    val isSpeed = state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed

    Box(modifier = modifier) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(PrimitiveSizes.contentSpacingM),
        ) {
            // Weight 1 lets the top row take all the height left after the spacer and the bottom
            // column, which keeps the bottom controls at the bottom edge.
            Row(
                Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // In preview, OverlayButtonColumn, InAppNotificationColumn and the live WarningBar
                // are swapped for fixed spacers or fixed state, so the layout can still render.
                if (!inspectionMode) {
                    OverlayButtonColumn(
                        modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                        backgroundColor = backgroundColor1,
                        contentColor = foregroundColor,
                        onOverlayClick = onOverlayClick,
                        onOverlayCloseClick = onOverlayCloseClick,
                        onOverlayButtonSelected = onOverlayButtonSelected,
                        onOverlayDismissClick = onOverlayDismissClick
                    )
                } else {
                    // A fixed 48dp holds the start slot, so the middle column keeps roughly the
                    // same offset as when the button column is shown.
                    Spacer(Modifier.width(48.dp))
                }

                if (!inspectionMode) {
                    InAppNotificationColumn(
                        modifier = Modifier.weight(1f),
                        true
                    )
                } else {
                    // Weight 1 fills the middle, which pushes the warning column to the end edge
                    // as the notification column does.
                    Spacer(Modifier.weight(1f))
                }

                Column(Modifier.width(64.dp)) {
                    if (inspectionMode) {
                        // The preview shows a fixed mobile speed camera warning at 0.75 master
                        // volume.
                        WarningBar(
                            state = WarningBarViewModel.UiState(
                                warningType = Warning.Type.MobileSpeedCamera(),
                                masterVolume = 0.75f
                            ),
                            Modifier.width(64.dp)
                        )
                    } else {
                        WarningBar(
                            modifier = Modifier.width(64.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // With the speed button hidden, End alignment keeps the report button on the
                // right. SpaceBetween would not have a second item to space against.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = if (!isSpeed) Arrangement.SpaceBetween else Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(visible = !isSpeed) {

                        OverlaySpeedButton(
                            speed = state.speed,
                            backgroundColor = backgroundColor1,
                            contentColor = foregroundColor,
                            onClick = onCenterContentClick,
                        )
                    }
                    ReportButton(
                        state = state,
                        onReportClick = onReportClick,
                    )
                }

                // The preview status bar uses fixed text and colors and ignores onStatusBarClick
                // and black mode.
                if (!inspectionMode) {
                    StatusBar(
                        backgroundColor = backgroundColor1,
                        contentColor = foregroundColor,
                        onClick = onStatusBarClick,
                        onTextSelected = onTextSelected,
                        isBlackModeActive = state.blackModeActive
                    )
                } else {
                    StatusBar(
                        text = "Preview Statusbar",
                        contentColor = PrimitiveColors.green500,
                        backgroundColor = PrimitiveColors.grey10005,
                        onClick = {},
                    )
                }
            }
        }

        // CenterContent is drawn after the Column inside the Box, so it lies over the middle of
        // the screen. Its width is capped at 196dp.
        CenterContent(
            state,
            Modifier.align(Alignment.Center).widthIn(max = 196.dp),
            onCenterContentClick = onCenterContentClick,
            onTextSelected = onTextSelected
        )
    }
}

@Composable
fun CenterContent(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onTextSelected: (String) -> Unit = {},
    onCenterContentClick: () -> Unit = {},
) {
    when (state.centerContent) {
        is ClassicScreenViewModel.UiState.CenterContent.Speed -> {
            // The speed-limit panel background follows black mode: grey10005 when it is active,
            // white otherwise.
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
            // This branch passes a new Modifier, not the modifier parameter, so the centering and
            // width cap are not applied to PoliceToggleButton.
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
    // The report button shows only when the center holds a Report and controls are active. The
    // smart cast below relies on this check.
    if (state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Report && state.controlsActive) {
        ReportOverlayButton(
            modifier = modifier,
            requestState = state.centerContent.isRequesting,
            contactCount = state.centerContent.contactCount,
            onClick = onReportClick,
        )
    }
}
