package com.ellavio.blitzerde.screens.classic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.OverlayButton
import com.ellavio.blitzerde.compose.components.OverlaySpeedButton
import com.ellavio.blitzerde.compose.components.ReportButton
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.compose.components.warningbar.WarningBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

// Landscape layout of the classic screen: the overlay buttons on the left, the status bar,
// the report button and warning bar, and the centre content.
@Composable
fun ClassicContentLandscape(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDrivecastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {},
) {
    val inspectionMode = LocalInspectionMode.current
    // In black mode, all overlay elements share Grey300 instead of Grey100.
    val elementsColor = if (state.blackMode) PrimitiveColors.Grey300 else PrimitiveColors.Grey100
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The background comes after the insets and the 16.dp padding, so only the inner area is
        // painted black and the margins show whatever is behind the Box.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(16.dp)
                    .background(Color.Black),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.padding(end = 16.dp),
                    ) {
                        OverlayButton(R.drawable.ic_menu, contentColor = elementsColor, onClick = onMenuClick)
                        OverlayButton(
                            R.drawable.ic_quick_settings,
                            contentColor = elementsColor,
                            onClick = onQuickSettingsClick,
                        )
                        OverlayButton(
                            R.drawable.ic_drivecast_map_enabled,
                            contentColor = elementsColor,
                            onClick = onDrivecastClick,
                        )
                        OverlayButton(R.drawable.ic_radio, contentColor = elementsColor, onClick = onRadioClick)
                    }
                }
                // weight(1f) takes the height left under the top buttons, and the Bottom
                // arrangement pins the speed button and status bar to the bottom edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The overlay speed button is hidden while the centre content already shows
                    // the speed, so the speed never appears twice.
                    AnimatedVisibility(
                        !(state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed),
                    ) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            contentColor = elementsColor,
                            onClick = onSpeedClick,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Outside preview the live status bar is used. Previews get a fixed message
                    // and colour instead.
                    if (!inspectionMode) {
                        StatusBar(
                            modifier = Modifier.width(380.dp),
                            blackMode = state.blackMode,
                            onClick = onStatusBarClick,
                            onClickWarning = onWarningClick,
                        )
                    } else {
                        StatusBar(
                            message = "Statusbar",
                            color = PrimitiveColors.Green500,
                            modifier = Modifier.width(380.dp),
                            onClick = {},
                        )
                    }
                }
            }
            // animateContentSize animates the column's size when the warning bar's content
            // changes.
            Box(
                modifier = Modifier.fillMaxHeight().animateContentSize(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // End padding of ReportButtonSize plus ContentSpacingM keeps the report button
                // beside the warning bar at the bottom end. Both sizes are 64.dp, so if
                // WarningBarWidth changes, this gap does not follow it.
                ReportButton(
                    modifier = Modifier.padding(end = ReportButtonSize + PrimitiveSizes.ContentSpacingM),
                    contentColor = elementsColor,
                    badgeColor =
                        if (state.reportingAvailable) {
                            // The badge is red only while reporting is available, with a separate
                            // shade in black mode. Otherwise it uses GreyWhite10.
                            if (state.blackMode) PrimitiveColors.Red900 else PrimitiveColors.Red500
                        } else {
                            PrimitiveColors.GreyWhite10
                        },
                    onClick = onReportClick,
                )
                // Preview shows a sample warning sign at half height. At runtime the bar takes
                // WarningBarWidth.
                if (inspectionMode) {
                    WarningBar(
                        heightFactor = 0.5f,
                        icon = R.drawable.ic_schild_gefahr_baustelle_klassik,
                        modifier = Modifier.width(64.dp),
                    )
                } else {
                    WarningBar(modifier = Modifier.width(WarningBarWidth))
                }
            }
        }
        // Drawn after the Row so it sits on top of it in the centre of the Box. It is capped at
        // 164.dp wide, so it stays between the left column and the right-hand bar.
        CenterContent(
            state = state,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .widthIn(max = 164.dp),
            onWarningClick = onWarningClick,
            onSpeedClick = onSpeedClick,
        )
    }
}

private val WarningBarWidth = 64.dp
private val ReportButtonSize = 64.dp
