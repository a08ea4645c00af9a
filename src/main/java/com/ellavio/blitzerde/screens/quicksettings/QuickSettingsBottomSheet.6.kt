package com.ellavio.blitzerde.screens.quicksettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.quicksettings.components.TileButton
import com.ellavio.blitzerde.screens.quicksettings.components.UserVolumeSlider
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.NoRippleInteractionSource
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Audio section of the quick settings sheet: the output and warning tiles, the audio tile
 * with its mute countdown, the app volume rows and the test sound button.
 */
@Composable
fun AudioContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onUserVolumeClick: () -> Unit = {},
    onUserVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioToggle: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top,
        ) {
            TileButton(
                text = getLabel(state.outputTypeSelection),
                drawableRes = getIcon(state.outputTypeSelection),
                modifier = Modifier.weight(1f),
                onClick = onOutputClick,
            )
            val warningText =
                if (state.onlyWarningsAudio) {
                    stringResource(R.string.audio_quicksettings_trigger_warning_only)
                } else {
                    stringResource(R.string.audio_quicksettings_trigger_warning_navi)
                }
            TileButton(
                text = warningText,
                drawableRes =
                    if (state.onlyWarningsAudio) {
                        R.drawable.ic_quick_settings_audio_warnings_only
                    } else {
                        R.drawable.ic_quick_settings_audio_warnings_and_navi
                    },
                modifier = Modifier.weight(1f),
                onClick = onWarningsClick,
            )
            val audioText =
                when {
                    state.audioEnabled ->
                        stringResource(R.string.audio_quicksettings_sound_enabled)
                    // This branch shows a countdown only while audio is off and a mute duration is
                    // set. The remembered countdown lives only while this branch is composed, so
                    // once audio is enabled again it is dropped, and the next mute starts again
                    // from state.muteDuration.
                    state.muteDuration != null -> {
                        // Live countdown state that decrements every second.
                        val remainingDuration = remember { mutableStateOf<Duration>(state.muteDuration) }

                        // Keyed on Unit, so the ticker starts once each time this branch enters
                        // composition. It is not restarted when recomposition produces a new
                        // state.
                        LaunchedEffect(Unit) {
                            // Stops as soon as the value is zero or below. A 90 s mute gives 90
                            // ticks and ends at 0. A value that starts at or below zero never
                            // ticks. Reaching zero does not re-enable audio; the tile keeps the
                            // disabled text until the state changes.
                            while (remainingDuration.value > Duration.ZERO) {
                                delay(1.seconds)
                                remainingDuration.value =
                                    remainingDuration.value.minus(1.seconds)
                            }
                        }
                        // Puts the disabled label on the first line and the formatted remaining
                        // time on the second.
                        String.format(
                            Locale.getDefault(),
                            "%s\n%s",
                            stringResource(R.string.audio_quicksettings_sound_disabled),
                            MuteDurationFormatter.formatCountdown(remainingDuration.value),
                        )
                    }
                    else -> stringResource(R.string.audio_quicksettings_sound_disabled)
                }
            // The content key depends only on audioEnabled and whether a mute duration exists. For
            // example, the muted countdown gives "falsetrue". The key therefore stays the same
            // across the per-second text changes. It changes only when audio toggles or a timed
            // mute starts or ends.
            TileButton(
                text = audioText,
                drawableRes =
                    if (state.audioEnabled) {
                        R.drawable.ic_quick_settings_audio_on
                    } else {
                        R.drawable.ic_quick_settings_audio_off
                    },
                modifier = Modifier.weight(1f),
                contentKey =
                    remember(state) { { _: String -> "" + state.audioEnabled + (state.muteDuration != null) } },
                onClick = onAudioToggle,
            )
        }
        Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))
        Column(modifier = Modifier.fillMaxWidth()) {
            val appVolumeAvailable = state.appVolumeAvailable
            AnimatedVisibility(visible = appVolumeAvailable) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The row handles the tap, and only while audio is enabled. When audio is off,
                    // the row is not clickable at all.
                    Row(
                        modifier =
                            Modifier.clip(CircleShape)
                                .applyIf(state.audioEnabled) { clickable(onClick = onUserVolumeClick) }
                                .padding(PrimitiveSizes.contentSpacingXS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With onCheckedChange set to null, the checkbox only displays
                        // appVolumeEnabled. Toggling goes through the surrounding row's
                        // onUserVolumeClick.
                        Checkbox(
                            checked = state.appVolumeEnabled,
                            onCheckedChange = null,
                            enabled = state.audioEnabled && state.appVolumeAvailable,
                            interactionSource = remember { NoRippleInteractionSource() },
                            colors =
                                CheckboxDefaults.colors(
                                    checkedColor = PrimitiveColors.grey100,
                                    uncheckedColor = PrimitiveColors.grey100,
                                    checkmarkColor = PrimitiveColors.grey900,
                                ),
                        )
                        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
                        val textColor by
                            animateColorAsState(
                                targetValue =
                                    if (state.audioEnabled) {
                                        PrimitiveColors.grey100
                                    } else {
                                        PrimitiveColors.grey400
                                    },
                            )
                        Text(
                            text = stringResource(R.string.audio_quicksettings_custom_volume),
                            color = textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Typography.small,
                        )
                    }
                }
            }
            // Slider for the app volume
            val showSlider = state.appVolumeEnabled && state.appVolumeAvailable
            // The slider appears only when app volume is both available and enabled. It is still
            // greyed out while audio is disabled.
            AnimatedVisibility(visible = showSlider) {
                Row {
                    UserVolumeSlider(
                        enabled = state.audioEnabled && state.appVolumeEnabled,
                        volume = state.appVolume,
                        onValueChange = onUserVolumeChange,
                    )
                }
            }
            val spacerHeight by
                animateDpAsState(
                    targetValue =
                        when {
                            !showSlider && !appVolumeAvailable -> 0.dp
                            state.appVolumeEnabled -> PrimitiveSizes.contentSpacingS
                            else -> PrimitiveSizes.contentSpacingXL
                        },
                )
            Spacer(modifier = Modifier.height(spacerHeight))
            TestSoundButton(
                enabled = state.audioEnabled,
                modifier = Modifier.fillMaxWidth(),
                onClick = onTestSoundClick,
            )
        }
    }
}
