/*
 * Draws a fixed 20 dp checkbox square whose border and checked fill use one color, adds a tinted
 * rounded check icon only when checked, and dims everything when disabled; it has no click
 * handling, so any toggling is left to the caller.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

private const val DISABLED_ALPHA = 0.38f
private val BoxSize = 20.dp
/**
 * Centered inside the 20 dp box, the 18 dp icon leaves 1 dp per side, so it overlaps the 2 dp
 * border.
 */
private val CheckmarkSize = 18.dp
private val BorderWidth = 2.dp
private val DefaultCornerRadius = 6.dp

@Composable
fun RoundedCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(DefaultCornerRadius),
    color: Color = PrimitiveColors.grey100,
    checkmarkColor: Color = PrimitiveColors.grey900,
) {
    Box(
        modifier = modifier.checkboxBox(
            checked = checked,
            enabled = enabled,
            shape = shape,
            color = color,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Unchecked shows only the border over a transparent fill.
        if (checked) {
            Checkmark(checkmarkColor)
        }
    }
}

/**
 * Clip comes before border and background so both follow the shape's corners; alpha sits outside
 * them, so it dims border, fill and checkmark together.
 */
private fun Modifier.checkboxBox(
    checked: Boolean,
    enabled: Boolean,
    shape: Shape,
    color: Color,
) = this.size(BoxSize)
    .alpha(if (enabled) 1.0f else DISABLED_ALPHA)
    .clip(shape)
    .border(BorderWidth, color, shape)
    .background(if (!checked) Color.Transparent else color)

@Composable
private fun Checkmark(color: Color) {
    // With a null content description, accessibility services do not announce the icon.
    Icon(
        imageVector = Icons.Rounded.Check,
        contentDescription = null,
        modifier = Modifier.size(CheckmarkSize),
        tint = color,
    )
}
