/*
 * Wraps a Material slider whose position lives in local state seeded from value, so a drag moves
 * the thumb at once while each new position is also passed to onValueChange. The thumb and track
 * colours animate between greys as enabled flips, and all three share one grey when disabled.
 */
package com.ellavio.blitzerde.screens.quicksettings.components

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
    // Reset whenever the caller passes a new value, so later changes to the argument move the
    // slider.
    val state = remember(value) { mutableFloatStateOf(value) }
    val thumbColor by animateColorAsState(when (enabled) {
        true -> PrimitiveColors.grey100
        else -> PrimitiveColors.grey700
    })
    val activeTrackColor by animateColorAsState(when (enabled) {
        true -> PrimitiveColors.grey100
        else -> PrimitiveColors.grey700
    }
    )
    // The track beyond the thumb is darker than the filled part only while enabled.
    val inactiveTrackColor by animateColorAsState(when (enabled) {
        true -> PrimitiveColors.grey400
        else -> PrimitiveColors.grey700
    })
    val colors = SliderDefaults.colors(
        thumbColor = thumbColor,
        activeTrackColor = activeTrackColor,
        inactiveTrackColor = inactiveTrackColor,
    )
    // No range is given, so the slider uses the default range of 0 to 1; local state is written
    // before the callback runs, so the thumb tracks the finger even if the caller does not pass
    // the new value back.
    Slider(value = state.floatValue,
        onValueChange = { it -> state.floatValue = it;onValueChange(it) },
        enabled = enabled,
        colors = colors
    )
}
