package com.ellavio.blitzerde.feature.quicksettings.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun UserVolumeSlider(
    enabled: Boolean,
    value: Float,
    onValueChange: (Float) -> Unit = {},
) {
    // Holds the slider position locally so dragging updates immediately
    val interaction = remember(value) { mutableFloatStateOf(value) }
    // When disabled, all three colours fade to grey700, animating on each enabled toggle.
    val thumbColor by animateColorAsState(
        if (enabled) {
            PrimitiveColors.grey100
        } else {
            PrimitiveColors.grey700
        },
    )

    val activeTrackColor by animateColorAsState(
        if (enabled) {
            PrimitiveColors.grey100
        } else {
            PrimitiveColors.grey700
        },
    )

    val inactiveTrackColor by animateColorAsState(
        if (enabled) {
            PrimitiveColors.grey400
        } else {
            PrimitiveColors.grey700
        },
    )

    val colors = SliderDefaults.colors(
        thumbColor = thumbColor,
        activeTrackColor = activeTrackColor,
        inactiveTrackColor = inactiveTrackColor,
    )

    // Keyed on onValueChange and the local state, so a new caller lambda replaces the old one. Local state is set
    // first, so the thumb follows the drag even if the caller never passes the value back.
    val onValueChangeCallback = remember(onValueChange, interaction) {
        { newValue: Float ->
            interaction.floatValue = newValue
            onValueChange(newValue)
        }
    }

    // No range is passed, so Slider's default of 0..1 applies.
    Slider(
        value = interaction.floatValue,
        onValueChange = onValueChangeCallback,
        colors = colors,
        enabled = enabled,
    )
}
