package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.components.NavigationCard
import com.ellavio.blitzerde.screens.content.components.OverlayButtonRow
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.previewState
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

// Landscape layout of the map overlay: navigation card, button rows, speed button and status bar
// on the left half; notifications, report button and warning bar on the right.
@Composable
fun DefaultOverlayLandscape(

    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onNavigateClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    onMuteClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onStatusBarMessage: (String) -> Unit = {},
    onActionClick: (() -> Unit)? = null,
    onActionLongClick: (() -> Unit)? = null,
    onNavigationCardClick: () -> Unit = {},
) {
    // In previews the overlay renders fixed sample content and omits the button rows and status
    // bar, so it can be laid out without runtime state.
    val isInspectionMode = LocalInspectionMode.current
    // The warning bar width and the right column's end padding both use this value, so the
    // notifications and report button always stay clear of the bar.
    val warningBarWidth = 64.dp

    Box(modifier = modifier) {
        // System bar insets are applied before the spacing, so content clears the status and
        // navigation bars in landscape.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(PrimitiveSizes.contentSpacingM),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Half of the row's width after the inset and spacing padding. The right side gets the
            // rest.
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.5f),
            ) {
                if (isInspectionMode) {
                    NavigationCard(
                        previewState,
                        Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    )
                } else {
                    NavigationCard(
                        modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                        onClick = onNavigationCardClick,
                    )
                }

                // The content color is the same in both themes and only the background changes,
                // unlike the bottom palette, whose content color also follows the theme.
                val (topContentColor, topBackgroundColor) =
                    if (MaterialTheme.colors.isLight) {
                        PrimitiveColors.Grey100 to PrimitiveColors.Grey80085
                    } else {
                        PrimitiveColors.Grey100 to PrimitiveColors.Grey10010
                    }

                // The button row sits here only while navigation is inactive; the bottom row shows
                // it under the opposite condition, so exactly one copy is visible and it moves
                // between the two places with a fade.
                AnimatedVisibility(
                    visible = !viewMode.navigationActive,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    if (!isInspectionMode) {
                        OverlayButtonRow(
                            modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                            contentColor = topContentColor,
                            backgroundColor = topBackgroundColor,
                            onNavigateClick = onNavigateClick,
                            onCloseClick = onCloseClick,
                            onMuteClick = onMuteClick,
                            onActionLongClick = onActionLongClick,
                            onActionClick = onActionClick,
                        )
                    }
                }
                // Takes all leftover height, pushing the speed row and status bar to the bottom of
                // the left column.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val (bottomContentColor, bottomBackgroundColor) =
                        if (MaterialTheme.colors.isLight) {
                            PrimitiveColors.Grey800 to PrimitiveColors.Grey80015
                        } else {
                            PrimitiveColors.Grey100 to PrimitiveColors.Grey10010
                        }

                    OverlaySpeedButton(
                        speed = viewMode.speed,
                        contentColor = bottomContentColor,
                        backgroundColor = bottomBackgroundColor,
                        onClick = onSpeedClick,
                    )
                    // Visible only during navigation, complementing the top copy. It takes the
                    // bottom palette so it matches the speed button beside it.
                    AnimatedVisibility(
                        visible = viewMode.navigationActive,
                        modifier = Modifier.padding(start = PrimitiveSizes.contentSpacingM),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        if (!isInspectionMode) {
                            OverlayButtonRow(
                                modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                                contentColor = bottomContentColor,
                                backgroundColor = bottomBackgroundColor,
                                onNavigateClick = onNavigateClick,
                                onCloseClick = onCloseClick,
                                onMuteClick = onMuteClick,
                                onActionLongClick = onActionLongClick,
                                onActionClick = onActionClick,
                            )
                        }
                    }
                }
                if (!isInspectionMode) {
                    StatusBar(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onStatusBarClick,
                        onMessage = onStatusBarMessage,
                    )
                }
            }
            // BottomEnd anchors the warning bar to the bottom-right corner. The column above fills
            // the height, so only the bar's vertical position depends on this alignment.
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // Keeps the column clear of the warning bar at the right edge.
                Column(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .padding(end = warningBarWidth + PrimitiveSizes.contentSpacingM),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.End,
                ) {
                    if (!isInspectionMode) {
                        // The weight lets the notifications take the free height, which keeps the
                        // report button at the bottom.
                        InAppNotificationColumn(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.End,
                        )
                    } else {
                        // In previews a 100 dp red box fills the notification slot so the report
                        // button's placement can be checked.
                        Box(
                            modifier =
                                Modifier
                                    .size(100.dp)
                                    .background(Color.Red),
                        )
                    }
                    ReportButton(viewMode, onReportClick)
                }
                if (isInspectionMode) {
                    // The preview passes an explicit UiState with a fixed camera warning. The
                    // other branch supplies only a modifier.
                    WarningBar(
                        WarningBarViewModel.UiState(Warning.Type.FixedSpeedCamera(), 0.75f),
                        Modifier.width(warningBarWidth),
                    )
                } else {
                    WarningBar(Modifier.width(warningBarWidth))
                }
            }
        }
    }
}
