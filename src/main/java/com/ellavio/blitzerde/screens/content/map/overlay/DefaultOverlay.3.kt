package com.ellavio.blitzerde.screens.content.map.overlay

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
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.components.NavigationCard
import com.ellavio.blitzerde.screens.content.components.OverlayButtonColumn
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.previewState
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

/**
 * Portrait overlay for the Default view mode. Null button callbacks are passed through to
 * OverlayButtonColumn, which is only shown outside previews.
 */
@Composable
fun DefaultOverlayPortrait(
    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onReport: () -> Unit = {},
    onButtonOne: (() -> Unit)? = null,
    onButtonTwo: (() -> Unit)? = null,
    onButtonThree: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onStatusBarMessage: (String) -> Unit = {},
    onButtonFour: (() -> Unit)? = null,
    onButtonFive: (() -> Unit)? = null,
    onNavigationClick: () -> Unit = {},
) {
    // In inspection mode (previews) static sample content replaces the live components
    val inspectionMode = LocalInspectionMode.current

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // System bar insets are applied before the content padding, so the spacing is measured
        // from inside the status and navigation bars.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(PrimitiveSizes.contentSpacingM),
        ) {
            // Each pair is (container, content); the order must match the destructuring below.
            val navCardColors =
                if (MaterialTheme.colors.isLight) {
                    PrimitiveColors.grey80085 to PrimitiveColors.grey80075
                } else {
                    PrimitiveColors.grey10010 to PrimitiveColors.grey10015
                }

            val (containerColor, contentColor) = navCardColors

            // The preview card gets the fixed previewState and no click handler, so
            // onNavigationClick only takes effect in the live branch.
            if (inspectionMode) {
                NavigationCard(
                    state = previewState,
                    modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    containerColor = containerColor,
                    contentColor = contentColor,
                )
            } else {
                NavigationCard(
                    modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    containerColor = containerColor,
                    contentColor = contentColor,
                    onClick = onNavigationClick,
                )
            }

            // The first value is the container color and the second is the content color, as read
            // below.
            val buttonColors =
                if (MaterialTheme.colors.isLight) {
                    PrimitiveColors.grey100 to PrimitiveColors.grey80085
                } else {
                    val containerColor = PrimitiveColors.grey100
                    containerColor to PrimitiveColors.grey10010
                }
            val buttonContainerColor = buttonColors.first
            val buttonContentColor = buttonColors.second
            // weight(1f) lets this row take all the height left over after the navigation card and
            // the bottom block, which pins the speed, report and status controls to the bottom.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) {
                if (!inspectionMode) {
                    OverlayButtonColumn(
                        modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                        containerColor = buttonContainerColor,
                        contentColor = buttonContentColor,
                        onButtonOne = onButtonOne,
                        onButtonTwo = onButtonTwo,
                        onButtonThree = onButtonThree,
                        onButtonFour = onButtonFour,
                        onButtonFive = onButtonFive,
                    )
                } else {
                    // Stands in for OverlayButtonColumn in previews so the notification and
                    // warning columns keep roughly their live positions.
                    Spacer(Modifier.width(48.dp))
                }

                if (!inspectionMode) {
                    InAppNotificationColumn(
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // Takes the same weight as InAppNotificationColumn, so in previews the warning
                    // column is still pushed to the right edge.
                    Spacer(Modifier.weight(1f))
                }
                // The fixed 64.dp width matches the WarningBar width, so SpaceBetween and the
                // weighted middle column leave it a constant slot.
                Column(modifier = Modifier.width(64.dp)) {
                    if (inspectionMode) {
                        // A fixed sample state replaces the view-model state so the bar renders in
                        // previews.
                        WarningBar(
                            state =
                                WarningBarViewModel.UiState(
                                    Warning.Type.MobileSpeedCamera(),
                                    0.75f,
                                ),
                            modifier = Modifier.width(64.dp),
                        )
                    } else {
                        WarningBar(
                            modifier = Modifier.width(64.dp),
                        )
                    }
                }
            }

            Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))
            Column(
                verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Same (container, content) order as the other color pairs.
                val speedButtonColors =
                    if (MaterialTheme.colors.isLight) {
                        PrimitiveColors.grey800 to PrimitiveColors.grey80015
                    } else {
                        PrimitiveColors.grey100 to PrimitiveColors.grey10010
                    }
                val speedButtonContainerColor = speedButtonColors.first
                val speedButtonContentColor = speedButtonColors.second
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    OverlaySpeedButton(
                        speed = viewMode.speed,
                        containerColor = speedButtonContainerColor,
                        contentColor = speedButtonContentColor,
                        onClick = onSpeedClick,
                    )
                    ReportButton(
                        viewMode,
                        onReport,
                    )
                }

                // Nothing takes the StatusBar's place in previews, so the bottom block is shorter
                // there than at runtime.
                if (!inspectionMode) {
                    StatusBar(
                        onClick = onStatusBarClick,
                        onMessage = onStatusBarMessage,
                    )
                }
            }
        }
    }
}
