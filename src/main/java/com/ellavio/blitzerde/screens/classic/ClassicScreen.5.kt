package com.ellavio.blitzerde.screens.classic

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.ActiveWarning
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Clock
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.CustomIcon
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Logo
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Smiley
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Speed
import com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel.UiState.CenterContent.Status
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import kotlin.math.roundToInt

// Centre content of the classic screen and the colour choice for each kind of centre content.
@Composable
fun CenterContent(
    state: UiState,
    modifier: Modifier = Modifier,
    onWarningClick: (String) -> Unit,
    onSpeedClick: () -> Unit,
) {
    Column(modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Box(Modifier.wrapContentSize(Alignment.Center), contentAlignment = Alignment.TopStart) {
            // Other kinds are keyed by class alone, so a ticking clock or changing speed updates
            // in place instead of replaying the transition; only a change of kind animates.
            AnimatedContent(
                targetState = state,
                // Warnings are keyed by their id as well, so a new warning animates in
                contentKey = {
                    val content = it.centerContent
                    if (content is ActiveWarning) content::class.toString() + content.id else content::class
                }
            ) {
                // Content is read from the animated target `it`, not `state`, so the outgoing view
                // keeps its own data while it animates out.
                when (val centerContent = it.centerContent) {
                    is Logo -> CenterImage(
                        iconRes = R.drawable.ic_blitzerde_arrow,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is ActiveWarning -> CenterWarning(warning = centerContent, onClick = onWarningClick)

                    is Clock -> CenterText(
                        text = centerContent.time,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is Smiley -> CenterImage(
                        iconRes = if (centerContent.status == Status.OK) R.drawable.ic_classic_smiley else R.drawable.ic_classic_smiley_sad,
                        color = centerContent.color(blackMode = state.blackMode)
                    )

                    is Speed -> {
                        // A null speed passes null text; otherwise km/h is rounded to the nearest
                        // whole number, e.g. 87.5 becomes "88".
                        CenterSpeed(
                            text = it.speed?.inKmh?.roundToInt()?.toString(),
                            color = centerContent.color(state.blackMode),
                            onClick = onSpeedClick
                        )
                    }

                    // The path is read and the file decoded on every recomposition of this branch;
                    // decodeFile returns null when the file is missing or cannot be decoded.
                    CustomIcon -> CenterCustomImage(
                        bitmap = BitmapFactory.decodeFile(PreferenceDelegate.getString(R.string.key_settings_classic_free_drive_info_custom_image_path))
                    )
                }
            }
        }
    }
}

/**
 * All four colour functions share red for NO_GPS and grey for OFFLINE; only the OK colour differs
 * by kind and black mode.
 */
private fun Clock.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }
}

private fun Smiley.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.grey600
    }
}

private fun Logo.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.green900 else PrimitiveColors.green500
    }
}

/**
 * Unlike Logo, speed in black mode turns grey800 rather than a darker green.
 */
private fun Speed.color(blackMode: Boolean): Color {
    return when (status) {
        Status.NO_GPS -> PrimitiveColors.red500
        Status.OFFLINE -> PrimitiveColors.grey400
        Status.OK -> if (blackMode) PrimitiveColors.grey800 else PrimitiveColors.green500
    }
}
