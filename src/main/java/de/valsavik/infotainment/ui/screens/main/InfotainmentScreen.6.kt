package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.ShadowShape
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.dropShadow
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledForSession
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledPermanently
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.DisabledTemporarily
import de.valsavik.infotainment.core.InfotainmentComponent.EnabledState.Enabled
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.QuotaBar
import de.valsavik.infotainment.ui.composables.StatusBanner
import de.valsavik.infotainment.ui.composables.ToggleRow
import de.valsavik.infotainment.ui.composables.ToggleRowItem
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayer
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel.UiState
import kotlin.time.Clock

/**
 * Three-segment audio toggle (off / suspend / on) whose selection mirrors enabledState. The info
 * line is only passed while isInfoExpanded is true.
 */
@Composable
private fun AnimatedVisibilityScope.AnimatedToggleRows(
    state: UiState,
    onAudioOffClick: () -> Unit,
    onSuspendClick: () -> Unit,
    onAudioOnClick: () -> Unit,
    isInfoExpanded: MutableState<Boolean>,
) {
    // Item order is a contract. Index 0 is off, 1 is suspend and 2 is on, matching both
    // selectedIndex and the onRowClicked dispatch below.
    val items =
        listOf(
            ToggleRowItem(
                label = stringResource(R.string.drivecast_audio_off),
                icon = R.drawable.ic_drivecast_audio_disabled,
                backgroundColor = PrimitiveColors.grey100,
                textColor = PrimitiveColors.red600,
            ),
            ToggleRowItem(
                label = getSuspendLabel(state.enabledState),
                icon = R.drawable.ic_drivecast_audio_disabled,
                backgroundColor = PrimitiveColors.grey100,
                textColor = PrimitiveColors.orange600,
            ),
            ToggleRowItem(
                label = stringResource(R.string.drivecast_audio_on),
                icon = R.drawable.ic_drivecast_audio_enabled,
                backgroundColor = PrimitiveColors.grey100,
                textColor = PrimitiveColors.green700,
            ),
        )

    // A pending info message overrides the state-based text, and infoColor switches to orange in
    // that case.
    val infoText =
        when (state.info) {
            null -> getInfoText(state.enabledState)
            UiState.Info.NO_CHANNEL_SELECTED -> stringResource(R.string.drivecast_select_channels_hint)
        }

    ToggleRow(
        items =
            items,
        selectedIndex =
            when (state.enabledState) {
                // Temporary and session-long disablement share the middle segment; only its label
                // tells them apart.
                DisabledPermanently -> 0
                is DisabledTemporarily, DisabledForSession -> 1
                Enabled -> 2
            },
        modifier =
            Modifier.padding(bottom = 24.dp)// margin so shadow won't be cut out
                .padding(horizontal = 6.dp).dropShadow(
                    ShadowShape.Rectangle,
                    PrimitiveColors.grey800,
                    blurRadius = 24.dp,
                ),
        infoText = if (isInfoExpanded.value) infoText else null,
        infoColor = if (state.info != null) PrimitiveColors.orange500 else PrimitiveColors.grey300,
        onRowClicked =
            remember(onAudioOffClick, onSuspendClick, onAudioOnClick) {
                {
                    // Indices outside 0..2 are ignored.
                    when (it) {
                        0 -> onAudioOffClick()
                        1 -> onSuspendClick()
                        2 -> onAudioOnClick()
                    }
                }
            },
    )
}

@Composable
private fun AnimatedContentScope.BottomInfoSection(
    bottomInfo: UiState.BottomInfo,
    onSettingsClick: () -> Unit,
    onQuotaClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // BottomInfo values without their own branch fall through to the player below.
    when (bottomInfo) {
        UiState.BottomInfo.SoundDisabledWarning ->
            StatusBanner(
                text =
                    stringResource(R.string.drivecast_sound_disabled),
                icon = R.drawable.ic_drivecast_warning,
                content = {
                    RichButton(
                        text = stringResource(R.string.drivecast_settings),
                        icon = painterResource(R.drawable.ic_drivecast_settings),
                        textColor = PrimitiveColors.grey100,
                        backgroundColor = PrimitiveColors.grey10010,
                        size = RichButton.Size.Small,
                        onClick = onSettingsClick,
                    )
                },
            )

        is UiState.BottomInfo.QuotaBar ->
            QuotaBar(
                bottomInfo.quota,
                onClick = onQuotaClick,
            )

        UiState.BottomInfo.MediaVolumeTooLow ->
            StatusBanner(
                text =
                    stringResource(R.string.drivecast_media_volume_too_low),
                icon = R.drawable.ic_drivecast_warning,
            )

        // The player is left out of tooling previews; an empty box keeps the space.
        else ->
            if (!LocalInspectionMode.current) {
                InfotainmentBottomPlayer()
            } else {
                // Only the preview branch applies the caller's modifier.
                Box(modifier.fillMaxWidth())
            }
    }
}

/**
 * Label for the middle segment. It reads the clock at composition, so the minute count changes
 * only when this recomposes.
 */
@Composable
private fun getSuspendLabel(state: InfotainmentComponent.EnabledState): String =
    if (state == DisabledForSession) {
        stringResource(R.string.drivecast_audio_restart)
    } else if (state is DisabledTemporarily) {
        (state.until - Clock.System.now()).absoluteValue.inWholeMinutes.let {
            // inWholeMinutes truncates, so adding one rounds up: 4m30s left shows "5 Min" and 20s
            // shows "1 Min". absoluteValue keeps a deadline already passed from going negative, so
            // 30s past also shows "1 Min".
            it.plus(1)
                .toString() + " Min"
        }
    } else {
        stringResource(R.string.drivecast_audio_suspend)
    }

@Composable
private fun getInfoText(state: InfotainmentComponent.EnabledState): String =
    when (state) {
        // DisabledTemporarily and DisabledForSession share one text; only the toggle label tells
        // them apart.
        DisabledPermanently -> stringResource(R.string.drivecast_info_disabled)
        is DisabledTemporarily, DisabledForSession ->
            stringResource(R.string.drivecast_info_disabled_temporarily)

        Enabled -> stringResource(R.string.drivecast_info_enabled)
    }
