package com.ellavio.blitzerde.feature.quicksettings

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.quicksettings.components.AllSettingsButtons
import com.ellavio.blitzerde.feature.quicksettings.components.HeaderText
import com.ellavio.blitzerde.feature.quicksettings.components.TileButton
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

// Invisible tile that takes up the space of a real tile so the row keeps its layout.
@Composable
private fun RowScope.PlaceholderTileButton() {
    // The empty label and no-op click give nothing to read or trigger, and weight(1f) still claims
    // a share of the row while alpha(0f) hides it.
    TileButton(
        "",
        R.drawable.ic_placeholder,
        Modifier.weight(1f).alpha(0f),
        onClick = {},
    )
}

@Composable
private fun SelectionHeader(
    selectedTab: Int,
    modifier: Modifier = Modifier,
    onAllSettingsClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = PrimitiveSizes.contentSpacingXL, end = PrimitiveSizes.contentSpacingM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderText(
            stringResource(
                when (selectedTab) {
                    QuickSettingsBottomSheetViewModel.UiState.Tab.AUDIO.tabIndex -> R.string.settings_audio_title
                    QuickSettingsBottomSheetViewModel.UiState.Tab.VIEW.tabIndex -> R.string.settings_view_title
                    else -> 0
                }
            ),
            stringResource(R.string.quick_settings),
            modifier.weight(1f),
        )
        // The header text has weight(1f) and fills the leftover width, which keeps this button at
        // its own size against the end of the row.
        AllSettingsButtons(
            stringResource(R.string.quick_settings_all_settings),
            onClick = onAllSettingsClick,
        )
    }
}

@Composable
fun TestSoundButton(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Animating the tint makes the icon fade between dark and light grey when enabled changes
    // instead of switching at once.
    val iconColor by animateColorAsState(
        if (enabled) PrimitiveColors.grey900 else PrimitiveColors.grey400
    )
    RichButton(
        stringResource(R.string.settings_audio_sound_test),
        modifier.fillMaxWidth(),
        {
            Icon(
                painterResource(R.drawable.ic_quick_settings_audio_test),
                "Play",
                Modifier.size(24.dp),
                iconColor,
            )
        },
        enabled = enabled,
        onClick = onClick,
    )
}
