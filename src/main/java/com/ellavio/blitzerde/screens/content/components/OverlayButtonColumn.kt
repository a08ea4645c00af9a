/*
 * Renders a vertical stack of optional overlay buttons, each of which can carry a small badge.
 * OverlayButtonColumn collects state from OverlayButtonStripViewModel and maps the mute, drive
 * cast, radio and debug flags to badge data and a debug callback, then hands everything to
 * OverlayButtonColumnContent. That function draws a button only for each non-null click callback
 * and records the button's badge in the same order. After the Column, it draws each recorded badge
 * over the Box at an offset computed from its row index. The offsets are calculated, not measured,
 * so they assume every button is ButtonSize tall.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/**
 * ColumnAnnotation computes row positions from these two values, so they must match the real
 * button height and the gap that the Column's spacedBy applies; otherwise the badges drift away
 * from their buttons.
 */
private val ButtonSize = 48.dp
private val ButtonSpacing = 16.dp

@Composable
fun OverlayButtonColumn(
    modifier: Modifier = Modifier,
    model: OverlayButtonStripViewModel = viewModel(),
    containerColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onDriveCastMapClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
) {
    val state by model.state.collectAsState()
    // Keying remember on model keeps the same lambda instance across recompositions until the view
    // model changes, so the content does not receive a new callback object on every state update.
    val onDebugClick = remember(model) { { model.onDebugButtonClick() } }
    // A running mute countdown takes priority over plain audio-off. Both show the speaker-slash
    // icon, but only the countdown adds text. With neither set the value is null and the quick
    // settings row gets no badge.
    val muteDurationAnnotation = when {
        state.remainingMuteDuration != null -> ButtonAnnotationData(
            text = MuteDurationFormatter.formatCountdown(state.remainingMuteDuration!!),
            iconRes = R.drawable.ic_speaker_slash,
        )
        state.audioOff -> ButtonAnnotationData(
            iconRes = R.drawable.ic_speaker_slash,
        )
        else -> null
    }
    // The new tag wins over the muted indicator, so a drive cast button that is both new and muted
    // shows only the tag.
    val driveCastAnnotation = when {
        state.showDriveCastNewTag -> NewTagAnnotation
        state.showDriveCastMuted -> ButtonAnnotationData(
            iconRes = R.drawable.ic_speaker_slash,
        )
        else -> null
    }

    // Menu and search get no badge from this path, and the debug button appears only while
    // showDebugButton is set.
    OverlayButtonColumnContent(
        modifier = modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        quickSettingsAnnotation = muteDurationAnnotation,
        driveCastAnnotation = driveCastAnnotation,
        radioAnnotation = NewTagAnnotation.takeIf { state.showRadioNewTag },
        onMenuClick = onMenuClick,
        onSearchClick = onSearchClick,
        onQuickSettingsClick = onQuickSettingsClick,
        onDriveCastMapClick = onDriveCastMapClick,
        onRadioClick = onRadioClick,
        onDebugClick = if (state.showDebugButton) onDebugClick else null,
    )
}

@Composable
private fun OverlayButtonColumnContent(
    modifier: Modifier = Modifier,
    containerColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    menuAnnotation: ButtonAnnotationData? = null,
    searchAnnotation: ButtonAnnotationData? = null,
    quickSettingsAnnotation: ButtonAnnotationData? = null,
    driveCastAnnotation: ButtonAnnotationData? = null,
    radioAnnotation: ButtonAnnotationData? = null,
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onDriveCastMapClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onDebugClick: (() -> Unit)? = null,
) {
    // This list is rebuilt on every composition. Its index must equal the button's row, so entries
    // are added in exactly the order the buttons are drawn.
    val annotations = mutableListOf<ButtonAnnotationData?>()
    Box(modifier = modifier) {
        Column(
            verticalArrangement = Arrangement.spacedBy(ButtonSpacing),
        ) {
            onMenuClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_menu,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
                // The entry is added even when menuAnnotation is null so that later rows keep
                // their index. For example, if onMenuClick is null, search becomes row 0 and its
                // badge lines up with it.
                annotations.add(menuAnnotation)
            }
            onSearchClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_search,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
                annotations.add(searchAnnotation)
            }
            onQuickSettingsClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_quick_settings,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
                annotations.add(quickSettingsAnnotation)
            }
            onDriveCastMapClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_drivecast_map_enabled,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
                annotations.add(driveCastAnnotation)
            }
            onRadioClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_radio,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
                annotations.add(radioAnnotation)
            }
            // The debug button adds no list entry. Because it is drawn last, skipping it shifts no
            // other row.
            onDebugClick?.let {
                OverlayButton(
                    icon = R.drawable.ic_bug,
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                    onClick = it,
                )
            }
        }
        // The badges are drawn after the Column inside the same Box, so they are layered over the
        // buttons. Null entries are still passed on, with null data, to AnimatedButtonAnnotation.
        annotations.forEachIndexed { row, annotation ->
            ColumnAnnotation(annotation, row)
        }
    }
}

// Places the annotation at the trailing edge of the button in the given row
@Composable
private fun ColumnAnnotation(
    annotation: ButtonAnnotationData?,
    row: Int,
) {
    // Worked example: row 2 gives 2 × (16dp + 48dp) = 128dp. The badge is then raised by
    // contentSpacing2XS for SMALL badges, or by contentSpacingXS otherwise, including a null
    // annotation. The x offset of 48dp minus contentSpacingS places the badge overlapping the
    // button's trailing edge.
    val rowY = row * (ButtonSpacing + ButtonSize)
    val yDp = rowY - (
            if (annotation?.size == ButtonAnnotationData.Size.SMALL)
                PrimitiveSizes.contentSpacing2XS
            else PrimitiveSizes.contentSpacingXS
            )
    AnimatedButtonAnnotation(
        data = annotation,
        modifier = Modifier.offset(
            x = ButtonSize - PrimitiveSizes.contentSpacingS,
            y = yDp,
        ),
    )
}

@Preview
@Composable
private fun OverlayButtonColumnLightPreview() {
    OverlayButtonColumnContent(
        driveCastAnnotation = null,
        onMenuClick = {},
        onSearchClick = {},
        onQuickSettingsClick = {},
        onDriveCastMapClick = {},
        onRadioClick = {},
    )
}

@Preview
@Composable
private fun OverlayButtonColumnDarkPreview() {
    OverlayButtonColumnContent(
        driveCastAnnotation = null,
        onMenuClick = {},
        onSearchClick = {},
        onQuickSettingsClick = {},
        onDriveCastMapClick = {},
        onRadioClick = {},
    )
}

@Preview
@Composable
private fun OverlayButtonColumnWithAnnotationsPreview() {
    // The padding at the end leaves room for badges that extend past the buttons. This preview
    // fills three rows with different badge styles and includes the debug button.
    OverlayButtonColumnContent(
        modifier = Modifier.padding(end = 48.dp),
        contentColor = PrimitiveColors.greyWhite10,
        quickSettingsAnnotation = ButtonAnnotationData(
            text = "2:30",
            iconRes = R.drawable.ic_speaker_slash,
        ),
        driveCastAnnotation = NewTagAnnotation,
        radioAnnotation = ButtonAnnotationData(
            iconRes = R.drawable.ic_speaker_slash,
        ),
        onMenuClick = {},
        onSearchClick = {},
        onQuickSettingsClick = {},
        onDriveCastMapClick = {},
        onRadioClick = {},
        onDebugClick = {},
    )
}
