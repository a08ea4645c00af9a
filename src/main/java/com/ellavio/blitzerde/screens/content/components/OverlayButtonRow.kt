/*
 * Draws a horizontal strip of overlay buttons and places small badges just below some of them.
 * Each button appears only when its click callback is non-null. OverlayButtonRow reads the view
 * model's state, turns it into badge data for quick settings, drive cast and radio, and passes
 * everything to the stateless OverlayButtonRowContent. That function builds an ordered button
 * list, lays it out in a Row, and adds the badges in the same Box through RowAnnotation.
 * RowAnnotation positions each badge from the button's index, ButtonSize and the row spacing, not
 * from the buttons' measured positions.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

/** Size of a single overlay button, used to place the annotations. */
private val ButtonSize = 48.dp

@Composable
fun OverlayButtonRow(
    modifier: Modifier = Modifier,
    model: OverlayButtonStripViewModel = viewModel(),
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onDriveCastClick: (() -> Unit)? = null,
) {
    // Because the state is read through collectAsState, every new state recomposes this function
    // and rebuilds all annotation values below.
    val state by model.state.collectAsState()

    // Build annotation data from ViewModel state
    val quickSettingsAnnotation = when {
        // A running mute countdown takes priority over the plain audio-off icon. The !! repeats
        // the null check because the property of the delegated state cannot be smart-cast.
        state.remainingMuteDuration != null -> {
            ButtonAnnotationData(
                text = MuteDurationFormatter.formatCountdown(state.remainingMuteDuration!!),
                iconRes = R.drawable.ic_speaker_slash,
            )
        }
        // Audio is off without a countdown, so only the icon is shown, with no text.
        state.audioOff -> {
            ButtonAnnotationData(iconRes = R.drawable.ic_speaker_slash)
        }
        else -> null
    }

    // Each button gets at most one badge, so the new tag hides the muted icon while both flags are
    // set.
    val driveCastAnnotation = when {
        state.showDriveCastNewTag -> NewTagAnnotation
        state.showDriveCastMuted -> ButtonAnnotationData(iconRes = R.drawable.ic_speaker_slash)
        else -> null
    }

    // The result is null unless the flag is set, and a null annotation is passed on unchanged.
    val radioAnnotation = NewTagAnnotation.takeIf { state.showRadioNewTag }

    // On this path the menu and search buttons never get badges. The debug button is added only
    // while showDebugButton is set, because a null callback removes it from the row.
    OverlayButtonRowContent(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onMenuClick = onMenuClick,
        menuAnnotation = null,
        onSearchClick = onSearchClick,
        searchAnnotation = null,
        quickSettingsAnnotation = quickSettingsAnnotation,
        onQuickSettingsClick = onQuickSettingsClick,
        onRadioClick = onRadioClick,
        radioAnnotation = radioAnnotation,
        driveCastAnnotation = driveCastAnnotation,
        onDriveCastClick = onDriveCastClick,
        onDebugClick = if (state.showDebugButton) { { model.onDebugButtonClick() } } else null,
    )
}

/**
 * Stateless variant — receives all data via parameters, no DI or state collection.
 */
@Composable
private fun OverlayButtonRowContent(
    modifier: Modifier = Modifier,
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    onMenuClick: (() -> Unit)? = null,
    menuAnnotation: ButtonAnnotationData? = null,
    onSearchClick: (() -> Unit)? = null,
    searchAnnotation: ButtonAnnotationData? = null,
    quickSettingsAnnotation: ButtonAnnotationData? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    radioAnnotation: ButtonAnnotationData? = null,
    driveCastAnnotation: ButtonAnnotationData? = null,
    onDriveCastClick: (() -> Unit)? = null,
    onDebugClick: (() -> Unit)? = null,
) {
    // The same spacing goes to the Row arrangement and to every badge offset, so the two positions
    // stay in step.
    val spacing = PrimitiveSizes.contentSpacingM

    // Setting hasAnnotation to false leaves a button out of badge indexing. This is different from
    // annotation being null, where the button still uses a badge slot.
    data class ButtonDef(
        val iconRes: Int,
        val onClick: () -> Unit,
        val annotation: ButtonAnnotationData?,
        val hasAnnotation: Boolean = true,
    )

    // The order of these calls sets the order from left to right. If a callback is null, the later
    // buttons and their badge indexes both move one place left.
    val buttons = buildList {
        onMenuClick?.let { add(ButtonDef(iconRes = R.drawable.ic_menu, onClick = it, annotation = menuAnnotation)) }
        onSearchClick?.let { add(ButtonDef(iconRes = R.drawable.ic_search, onClick = it, annotation = searchAnnotation)) }
        onQuickSettingsClick?.let { add(ButtonDef(iconRes = R.drawable.ic_quick_settings, onClick = it, annotation = quickSettingsAnnotation)) }
        onDriveCastClick?.let { add(ButtonDef(iconRes = R.drawable.ic_drivecast_map_enabled, onClick = it, annotation = driveCastAnnotation)) }
        onRadioClick?.let { add(ButtonDef(iconRes = R.drawable.ic_radio, onClick = it, annotation = radioAnnotation)) }
        /**
         * The debug button must stay the last entry. Otherwise skipping it would shift the badge
         * index of every button after it.
         */
        onDebugClick?.let { add(ButtonDef(iconRes = R.drawable.ic_bug, onClick = it, annotation = null, hasAnnotation = false)) }
    }

    // The badges are children of the Box after the Row, so they are drawn on top of the buttons.
    Box(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top,
        ) {
            buttons.forEach { btn ->
                OverlayButton(
                    icon = btn.iconRes,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onClick = btn.onClick,
                )
            }
        }

        // The debug button has no annotation slot; it is always last, so the indices still match the row
        buttons.filter { it.hasAnnotation }.forEachIndexed { index, btn ->
            RowAnnotation(btn.annotation, index, spacing)
        }
    }
}

/** Places an annotation centered below the button at [index], overlapping its bottom edge. */
@Composable
private fun RowAnnotation(
    data: ButtonAnnotationData?,
    index: Int,
    spacing: Dp,
) {
    // Example: with a spacing of 8.dp, index 2 gives x = 2 * 56 = 112.dp. y = 40.dp places the
    // badge 8.dp above the button's bottom edge. The unbounded wrapContentWidth centres the badge
    // in the 48.dp slot and lets a wider badge spill over both sides.
    AnimatedButtonAnnotation(
        data = data,
        modifier = Modifier
            .offset(x = index * (ButtonSize + spacing), y = ButtonSize - 8.dp)
            .width(ButtonSize)
            .wrapContentWidth(Alignment.CenterHorizontally, unbounded = true),
    )
}

// -- Previews --

@Composable
@Preview(name = "All buttons - Light", showBackground = true)
private fun OverlayButtonRowLightPreview() {
    // No debug callback is passed, so this preview shows five buttons without badges.
    OverlayButtonRowContent(
        backgroundColor = PrimitiveColors.grey100,
        contentColor = PrimitiveColors.grey900,
        onMenuClick = {},
        onSearchClick = {},
        onQuickSettingsClick = {},
        onRadioClick = {},
        onDriveCastClick = {},
    )
}

@Composable
@Preview(name = "With annotations", showBackground = true)
private fun OverlayButtonRowWithAnnotationsPreview() {
    // offset does not change the measured size, so the bottom padding makes room for the badges
    // drawn below the row. The debug button is included, and because it is last and has no badge
    // slot, the badges still land on buttons 0 to 4.
    OverlayButtonRowContent(
        modifier = Modifier.padding(bottom = 24.dp),
        backgroundColor = PrimitiveColors.grey100,
        contentColor = PrimitiveColors.grey900,
        onMenuClick = {},
        onSearchClick = {},
        quickSettingsAnnotation = ButtonAnnotationData(
            text = "2:30",
            iconRes = R.drawable.ic_speaker_slash,
        ),
        onQuickSettingsClick = {},
        onRadioClick = {},
        driveCastAnnotation = ButtonAnnotationData(
            text = "NEU",
            size = ButtonAnnotationData.Size.SMALL,
            contentColor = PrimitiveColors.grey100,
            backgroundColor = PrimitiveColors.green500,
        ),
        onDriveCastClick = {},
        onDebugClick = {},
    )
}
