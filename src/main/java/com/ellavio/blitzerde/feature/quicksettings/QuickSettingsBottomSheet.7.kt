package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.RoundedCheckbox
import com.ellavio.blitzerde.feature.quicksettings.components.TileButton
import com.ellavio.blitzerde.feature.quicksettings.components.UserVolumeSlider
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlinx.coroutines.delay
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Audio section of the quick settings sheet. It only renders UiState and forwards clicks and
 * slider values to the callbacks; it changes no state of its own except the local mute countdown.
 */
@Composable
fun AudioContent(
    state: QuickSettingsBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onAppVolumeClick: () -> Unit = {},
    onAppVolumeChange: (Float) -> Unit = {},
    onTestSoundClick: () -> Unit = {},
    onOutputClick: () -> Unit = {},
    onWarningsClick: () -> Unit = {},
    onAudioClick: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.audio_quicksettings_category_announcements_and_warnings),
            style = Typography.largeMedium,
            color = PrimitiveColors.grey100,
        )
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        ) {
            // Status (muted/unmuted + remaining mute time)
            val muteInformation =
                if (state.audioEnabled) {
                    stringResource(R.string.audio_quicksettings_sound_enabled)
                } else {
                    // The countdown state lives inside this branch, so it is dropped when audio is
                    // enabled and starts again from muteDuration the next time audio is muted.
                    // Neither remember nor LaunchedEffect is keyed on muteDuration, so a new value
                    // is not picked up while this branch stays composed.
                    state.muteDuration?.let { muteDuration ->
                        var remainingDuration by remember { mutableStateOf(muteDuration) }
                        // Counts the remaining mute time down once per second
                        LaunchedEffect(Unit) {
                            // The loop stops at the first value at or below zero. For example, 3s
                            // shows 2s, 1s and then 0s after three ticks.
                            while (remainingDuration > Duration.ZERO) {
                                delay(1.seconds)
                                remainingDuration -= 1.seconds
                            }
                        }
                        // The label has two lines: the disabled text, then the formatted
                        // countdown. Without a mute duration only the disabled text is shown.
                        String.format(
                            Locale.getDefault(),
                            "%s\n%s",
                            stringResource(R.string.audio_quicksettings_sound_disabled),
                            MuteDurationFormatter.formatCountdown(remainingDuration),
                        )
                    } ?: stringResource(R.string.audio_quicksettings_sound_disabled)
                }
            val muteIcon =
                if (state.audioEnabled) {
                    R.drawable.ic_quick_settings_audio_on
                } else {
                    R.drawable.ic_quick_settings_audio_off
                }
            // The key is built from the two flags only, for example "falsetrue" when muted with a
            // duration. It does not change on each countdown tick, only when audio is toggled or a
            // duration appears or disappears.
            TileButton(
                text = muteInformation,
                icon = muteIcon,
                modifier = Modifier.weight(1f),
                contentKey = { "${state.audioEnabled}${state.muteDuration != null}" },
                onClick = onAudioClick,
            )

            // Warnings only
            val warningInformation =
                if (state.onlyWarningsAudio) {
                    stringResource(R.string.audio_quicksettings_trigger_warning_only)
                } else {
                    stringResource(R.string.audio_quicksettings_trigger_warning_navi)
                }
            val warningIcon =
                if (state.onlyWarningsAudio) {
                    R.drawable.ic_quick_settings_audio_warnings_only
                } else {
                    R.drawable.ic_quick_settings_audio_warnings_and_navi
                }
            TileButton(
                text = warningInformation,
                icon = warningIcon,
                modifier = Modifier.weight(1f),
                onClick = onWarningsClick,
            )

            // Placeholder
            PlaceholderTileButton(this)
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
        Text(
            text = stringResource(R.string.audio_quicksettings_category_channel),
            style = Typography.largeMedium,
            color = PrimitiveColors.grey100,
        )
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingS))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
            verticalAlignment = Alignment.Top,
        ) {
            // Output type
            TileButton(
                text = getLabel(state.outputTypeSelection),
                icon = getIcon(state.outputTypeSelection),
                modifier = Modifier.weight(1f),
                onClick = onOutputClick,
                tint =
                    if (state.outputTypeSelection == AudioConfig.OutputTypeSelection.ANDROID_AUTO) {
                        null
                    } else {
                        PrimitiveColors.grey100
                    },
            )

            // Placeholder
            PlaceholderTileButton(this)

            // Placeholder
            PlaceholderTileButton(this)
        }
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
        Column(Modifier.fillMaxWidth()) {
            AnimatedVisibility(state.appVolumeAvailable) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        modifier =
                            Modifier
                                .clip(CircleShape)
                                .applyIf(state.audioEnabled) {
                                    clickable(
                                        indication = rememberRipple(color = PrimitiveColors.greyWhite),
                                        interactionSource = remember { MutableInteractionSource() },
                                        onClick = onAppVolumeClick,
                                    )
                                }.padding(PrimitiveSizes.contentSpacingXS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // appVolumeAvailable is already true whenever this row is shown. It
                        // matters only during the exit animation after availability turns off.
                        RoundedCheckbox(
                            enabled = state.audioEnabled && state.appVolumeAvailable,
                            checked = state.appVolumeEnabled,
                        )
                        Spacer(Modifier.width(PrimitiveSizes.contentSpacingS))
                        val labelColor by animateColorAsState(
                            if (state.audioEnabled) PrimitiveColors.grey100 else PrimitiveColors.grey400,
                        )

                        Text(
                            text = stringResource(R.string.audio_quicksettings_custom_volume),
                            color = labelColor,
                            style = Typography.small,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // The slider needs both flags, so it is hidden whenever custom volume is off or
            // unavailable.
            AnimatedVisibility(state.appVolumeEnabled && state.appVolumeAvailable) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    UserVolumeSlider(
                        enabled = state.audioEnabled && state.appVolumeEnabled,
                        value = state.appVolume,
                        onValueChange = onAppVolumeChange,
                    )
                }
            }
            // The first condition reduces to "not available". So unavailable gives 0dp, available
            // and enabled gives contentSpacingS, and available but not enabled gives
            // contentSpacingXL. Animating the gap keeps it in step with the AnimatedVisibility
            // blocks above.
            val spacing by
                animateDpAsState(
                    when {
                        (state.appVolumeEnabled && state.appVolumeAvailable).not() &&
                            state.appVolumeAvailable.not() -> 0.dp
                        state.appVolumeEnabled -> PrimitiveSizes.contentSpacingS
                        else -> PrimitiveSizes.contentSpacingXL
                    },
                )
            Spacer(Modifier.height(spacing))
            TestSoundButton(
                enabled = state.audioEnabled,
                modifier = Modifier.fillMaxWidth(),
                onClick = onTestSoundClick,
            )
        }
    }
}
