package com.ellavio.blitzerde.screens.classic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.OverlaySpeedButton
import com.ellavio.blitzerde.compose.components.ReportButton
import com.ellavio.blitzerde.compose.components.warningbar.WarningBar
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun ClassicContentPortrait(
    state: ClassicScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    // In previews, sample warning and status bars are shown instead of live ones
    val isInspection = LocalInspectionMode.current
    Box(
        modifier =
            modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes before background, so the system-bar insets and the 16dp margin stay
        // outside the black area.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(16.dp)
                    .background(Color.Black),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the top row all height left over after the bottom column, which
            // pins the buttons and status bar to the bottom.
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                TopLeftColumn(
                    modifier = Modifier.padding(end = 16.dp),
                    blackMode = state.blackMode,
                    onMenuClick = onMenuClick,
                    onHelpClick = onHelpClick,
                    onSettingsClick = onSettingsClick,
                    onInfoClick = onInfoClick,
                )
                // The warning bar gets a fixed 64dp slot. The end padding on the left column keeps
                // a 16dp gap before it.
                Column(modifier = Modifier.width(64.dp)) {
                    when {
                        isInspection -> {
                            WarningBar(
                                0.5f,
                                com.ellavio.blitzerde.R.drawable
                                    .ic_schild_gefahr_baustelle_klassik,
                                Modifier.width(64.dp),
                            )
                        }
                        else -> WarningBar(modifier = Modifier.width(64.dp))
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // When the centre already shows the speed, the overlay speed button is hidden so
                // the speed never appears twice.
                val isSpeed = state.centerContent is ClassicScreenViewModel.UiState.CenterContent.Speed
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement =
                        when {
                            // With the speed button present, SpaceBetween puts it left and the
                            // report button right. Without it, End keeps the report button on the
                            // right instead of letting it slide left.
                            !isSpeed -> Arrangement.SpaceBetween
                            else -> Arrangement.End
                        },
                    verticalAlignment = Alignment.Top,
                ) {
                    val contentColor =
                        when {
                            state.blackMode -> PrimitiveColors.grey300
                            else -> PrimitiveColors.grey100
                        }
                    AnimatedVisibility(visible = !isSpeed) {
                        OverlaySpeedButton(
                            speed = state.speed,
                            contentColor = contentColor,
                            onSpeedClick = onSpeedClick,
                        )
                    }
                    ReportButton(
                        contentColor = contentColor,
                        containerColor =
                            when {
                                // The red container marks reporting as available. Otherwise a
                                // translucent grey is used, and the click is still forwarded.
                                state.reportingAvailable -> {
                                    when {
                                        state.blackMode -> PrimitiveColors.red900
                                        else -> PrimitiveColors.red500
                                    }
                                }
                                else -> PrimitiveColors.greyWhite10
                            },
                        onReportClick = onReportClick,
                    )
                }

                when {
                    isInspection ->
                        com.ellavio.blitzerde.compose.components.stautsbar.StatusBar(
                            msg = "Preview Statusbar",
                            color = PrimitiveColors.green500,
                            onClick = {},
                        )
                    else ->
                        com.ellavio.blitzerde.compose.components.stautsbar.StatusBar(
                            blackMode = state.blackMode,
                            onStatusbarClick = onStatusBarClick,
                            onStatusbarLongClick = onWarningClick,
                        )
                }
            }
        }

        // Drawn after the Column, so it sits on top of the bars and buttons. It is centred in the
        // whole Box, not the padded column, and is capped at 196dp wide so it stays between the
        // left column and the 64dp warning bar.
        CenterContent(
            state = state,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .widthIn(max = 196.dp),
            onWarningClick = onWarningClick,
            onSpeedClick = onSpeedClick,
        )
    }
}
