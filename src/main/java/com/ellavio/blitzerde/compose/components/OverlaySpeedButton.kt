/*
 * Draws a 64 dp circular clickable badge that shows a speed as whole km/h, or "---" when there is
 * no speed. A Box gives the circle background, clipping and click with ripple, and centers a
 * single bold Text inside it. All parameters are optional, so a bare call renders the placeholder
 * with a no-op click.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import net.ixdavel.blitzerde.model.Speed

import kotlin.math.roundToInt

@Composable
fun OverlaySpeedButton(
    modifier: Modifier = Modifier,
    speed: Speed? = null,
    color: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    onClick: () -> Unit = {},
) {
    // Remembered so that the same interaction source, and with it the ripple state, survives
    // recomposition instead of being recreated each frame.
    val interactionSource = remember { MutableInteractionSource() }
    // Order matters: background and clip come before clickable, so the white ripple is cut to the
    // circle rather than filling the square bounds.
    Box(
        modifier = modifier
            .size(64.dp)
            .background(shape = CircleShape, color = backgroundColor)
            .clip(shape = CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = PrimitiveColors.greyWhite),
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // inKmh is rounded to the nearest integer, so 49.6 km/h shows "50". A null speed falls
        // through the safe calls to "---". One line at a fixed 32 dp height with matching 24 sp
        // line height keeps the digits vertically centered.
        Text(
            text = speed?.inKmh?.roundToInt()?.toString() ?: "---",
            modifier = Modifier
                .height(32.dp)
                .padding(top = 2.dp),
            fontWeight = FontWeight.Bold,
            color = color,
            fontSize = 24.sp,
            lineHeight = 24.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

@Composable
@Preview
fun OverlaySpeedButtonPreview() {
    // Stacks the placeholder and 50, 100 and 999 km/h so that two- and three-digit widths can be
    // checked inside the 64 dp circle.
    Column {
        OverlaySpeedButton {}
        OverlaySpeedButton(speed = Speed.fromKmh(50.0)) {}
        OverlaySpeedButton(speed = Speed.fromKmh(100.0)) {}
        OverlaySpeedButton(speed = Speed.fromKmh(999.0)) {}
    }
}
