package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.components.OverlayButtonRow
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

@Composable
fun ClassicContentLandscape(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onButton1: () -> Unit = {},
    onButton2: () -> Unit = {},
    onCenterClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    onButton4: () -> Unit = {},
    onButton3: () -> Unit = {}
) = with(state) {
    // In inspection mode, placeholders stand in for the status bar and the notifications
    val isInspectionMode = LocalInspectionMode.current
    // Black mode switches to a darker pair; the same two colors go to the button row, speed button
    // and status bar so they always match.
    val speedTextColor = if (blackModeActive) PrimitiveColors.greyWhite03 else PrimitiveColors.greyWhite10
    val speedBackgroundColor = if (blackModeActive) PrimitiveColors.grey300 else PrimitiveColors.grey100

    Box(modifier, contentAlignment = Alignment.TopStart) {
        // SpaceBetween pushes the control column to the start edge and the notification area to
        // the end edge. The system-bar insets keep both clear of the status and navigation bars.
        Row(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(PrimitiveSizes.contentSpacingM),
            Arrangement.SpaceBetween,
            Alignment.Top
        ) {
            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                OverlayButtonRow(
                    modifier = Modifier
                        .padding(end = PrimitiveSizes.contentSpacingM),
                    backgroundColor = speedBackgroundColor,
                    contentColor = speedTextColor,
                    onButton1Click = onButton1,
                    onButton2Click = onButton2,
                    onButton3Click = onButton3,
                    onButton4Click = onButton4
                )
                // weight(1f) gives this column all the height left under the button row, and
                // Arrangement.Bottom pins the speed button and status bar to the bottom.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The overlay speed button is hidden while the center content already shows
                    // the speed, so the speed never appears twice.
                    val showSpeedButton = centerContent !is ClassicScreenViewModel.UiState.CenterContent.Speed
                    AnimatedVisibility(
                        visible = showSpeedButton,
                    ) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            backgroundColor = speedBackgroundColor,
                            contentColor = speedTextColor,
                            onClick = onCenterClick
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    if (!isInspectionMode) {
                        StatusBar(
                            modifier = Modifier.width(380.dp),
                            backgroundColor = speedBackgroundColor,
                            contentColor = speedTextColor,
                            blackModeActive = blackModeActive,
                            onClick = onStatusBarClick,
                            onTypeClick = onValueChange
                        )
                    } else {
                        // The preview bar keeps the same 380.dp width, so the preview layout
                        // matches the running app.
                        StatusBar(
                            text = "Statusbar",
                            iconColor = PrimitiveColors.green500,
                            modifier = Modifier.width(380.dp),
                            contentColor = speedTextColor,
                            backgroundColor = PrimitiveColors.grey10005,
                            onClick = {},
                        )
                    }
                }
            }
            Box(
                Modifier.fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd
            ) {
                // The end padding of 64.dp plus contentSpacingM reserves room for the 64.dp
                // WarningBar drawn at BottomEnd in the same Box. Without it, notifications and the
                // report button would sit under the bar.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .padding(end = 64.dp + PrimitiveSizes.contentSpacingM),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.End
                ) {
                    if (!isInspectionMode) {
                        // weight(1f) lets the notifications fill the height above the report
                        // button, which keeps the button at the bottom.
                        InAppNotificationColumn(
                            modifier = Modifier.weight(1f),
                            reverse = true,
                            horizontalAlignment = Alignment.End
                        )
                    } else {
                        Box(Modifier.size(100.dp).background(Color.Red))
                    }
                    ReportButton(
                        onClick = onReportClick,
                        state = state
                    )
                }
                if (isInspectionMode) {
                    WarningBar(Modifier.width(64.dp))
                } else {
                    WarningBar(Modifier.width(64.dp))
                }
            }
        }

        // This is declared after the Row, so it is drawn on top of it. It is centered over the
        // whole screen rather than inside either side column, and its width is capped at 164.dp.
        CenterContent(
            state = state,
            modifier = Modifier
                .align(Alignment.Center).widthIn(max = 164.dp),
            onValueChange = onValueChange,
            onClick = onCenterClick
        )
    }
}
