package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

// Circular report button with a frosted background; the icon is dimmed while reporting is unavailable.
@Composable
private fun ReportButton(
    mode: MapScreenViewModel.UiState.ViewMode.Default,
    onClick: () -> Unit
) {

    // The clip comes before hazeBackground so the frosted fill is drawn only inside the circle.
    // The button's own background is transparent, so the frosted fill is the only background set
    // here.
    IconButton(
        modifier = Modifier
            .clip(CircleShape)
            .hazeBackground(getReportButtonColor(mode)),
        icon = painterResource(id = R.drawable.ic_report_plus),
        size = IconButton.Size.ExtraLarge,
        contentDescription = null,
        backgroundColor = Color.Transparent,
        tintColor = if (mode.reportingAvailable) {
            PrimitiveColors.grey100
        } else {
            // Only the unavailable tint depends on the theme. The available tint above is the same
            // in light and dark.
            if (MaterialTheme.colors.isLight) {
                PrimitiveColors.grey200
            } else {
                PrimitiveColors.grey400
            }
        },
        rippleColor = PrimitiveColors.grey10005,
        onClick = onClick
    )
}
