package com.ellavio.blitzerde.screens.classic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.OverlayButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Top-left column of overlay buttons; all buttons share one tint that depends on the highlight state.
@Composable
private fun TopLeftColumn(
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onDrivecastMapClick: () -> Unit = {},
    onRadioClick: () -> Unit = {}
) {
    // grey300 when highlighted, otherwise grey100, computed once per recomposition so all four
    // icons switch together.
    val midGrey = if (highlighted) PrimitiveColors.grey300 else PrimitiveColors.grey100
    // Buttons stack top to bottom in call order, 16 dp apart, aligned to the start edge.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The call order sets the on-screen order, menu first and radio last; every default click
        // handler does nothing.
        OverlayButton(icon = R.drawable.ic_menu, iconTint = midGrey, onClick = onMenuClick)
        OverlayButton(
            icon = R.drawable.ic_quick_settings,
            iconTint = midGrey,
            onClick = onQuickSettingsClick
        )
        OverlayButton(
            icon = R.drawable.ic_drivecast_map_enabled,
            iconTint = midGrey,
            onClick = onDrivecastMapClick
        )
        OverlayButton(
            icon = R.drawable.ic_radio,
            iconTint = midGrey,
            onClick = onRadioClick
        )
    }
}
