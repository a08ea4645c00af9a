package com.ellavio.blitzerde.screens.content.classic

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel.UiState.CenterContent
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlin.math.roundToInt

/**
 * The when over center variants and the content key add branches, so the complexity check is
 * suppressed here.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun CenterContent(state: UiState, modifier: Modifier = Modifier, onWarningClick: (warningId: String) -> Unit, onSpeedClick: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier.fillMaxSize(),
    ) {
        // The box is centered in the column, and its children sit top-start inside it while sizes
        // change during the animation.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.wrapContentSize(Alignment.Center),
        ) {
            // Any UiState change counts as a new target, but only a change of content key triggers
            // a transition.
            AnimatedContent(
                targetState = state,
                // Warnings are keyed by their id as well, so switching between two warnings animates too
                contentKey = {
                    when (val centerContent = it.centerContent) {
                        is CenterContent.ActiveWarning -> "${centerContent::class}${centerContent.id}"
                        else                           -> centerContent::class
                    }
                },
            ) {
                // Content is read from the animated target `it`, so an outgoing screen keeps its
                // own variant while it animates out; colors still follow the current black-mode
                // flag.
                when (val content = it.centerContent) {
                    is CenterContent.Clock         -> CenterText(content.time, color = content.color(state.blackModeActive))
                    is CenterContent.CustomIcon    -> CenterCustomImage(
                        BitmapFactory.decodeFile(
                            PreferenceDelegate.getString(R.string.key_settings_classic_free_drive_info_custom_image_path),
                        ),
                    )

                    is CenterContent.Logo          -> CenterImage(R.drawable.ic_blitzerde_arrow, color = content.color(state.blackModeActive))
                    is CenterContent.Smiley        -> CenterImage(
                        if (content.status == CenterContent.Status.OK) R.drawable.ic_classic_smiley
                        else R.drawable.ic_classic_smiley_sad,
                        color = content.color(state.blackModeActive),
                    )

                    is CenterContent.Speed         -> CenterSpeed(
                        s = it.speed?.let { speed -> speed.inKmh.roundToInt().toString() },
                        color = content.color(state.blackModeActive),
                        onClick = onSpeedClick,
                    )

                    is CenterContent.ActiveWarning -> CenterWarning(content, onWarningClick = onWarningClick)
                }
            }
        }
    }
}

/**
 * Unavailability is checked before black mode, so a disabled button looks the same in either mode.
 */
@Composable
private fun ReportButton(state: UiState, modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(
        painter = painterResource(R.drawable.ic_report_plus),
        modifier = modifier
            .clip(CircleShape)
            .hazeBackground(
                when {
                    // Must stay first, or black mode would hide the disabled look.
                    !state.reportingAvailable -> PrimitiveColors.grey10010
                    state.blackModeActive     -> PrimitiveColors.red900
                    else                      -> PrimitiveColors.red600
                },
            ),
        onClick = onClick,
        size = IconButton.Size.ExtraLarge,
        contentDescription = null,
        backgroundColor = Color.Transparent,
        tint = when {
            !state.reportingAvailable -> PrimitiveColors.grey500
            // Shares the disabled tint, so black mode shows availability only through the
            // background.
            state.blackModeActive     -> PrimitiveColors.grey500
            else                      -> PrimitiveColors.grey100
        },
        rippleColor = PrimitiveColors.grey10005,
    )
}
