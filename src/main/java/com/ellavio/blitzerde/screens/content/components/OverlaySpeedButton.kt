/*
 * Draws a 64 dp circular button that shows a speed value, or "---" when no speed is given, and
 * calls onClick on tap. The short overload picks text and background colors from MaterialTheme's
 * light flag and forwards them to the full overload, which builds the clipped, hazed, bordered,
 * clickable circle with a centered one-line bold label. Two previews render the default button
 * inside BlitzerdeTheme with its flag set true and false.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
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

import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.utils.toDisplayUnit

import net.ixdavel.blitzerde.model.Speed

@Composable
fun OverlaySpeedButton(modifier: Modifier = Modifier, speed: Speed? = null, onClick: () -> Unit = {}) {
    // Text is grey100 in both branches, so only the background changes with the theme; the border
    // color is not passed, so the full overload's default grey10005 applies.
    val colors = if (MaterialTheme.colors.isLight) {
        PrimitiveColors.grey100 to PrimitiveColors.grey900
    } else {
        PrimitiveColors.grey100 to PrimitiveColors.greyWhite10
    }
    OverlaySpeedButton(modifier, speed, textColor = colors.first, backgroundColor = colors.second, onClick = onClick)
}

@Composable
fun OverlaySpeedButton(
    modifier: Modifier = Modifier,
    speed: Speed? = null,
    textColor: Color = PrimitiveColors.grey800,
    backgroundColor: Color = PrimitiveColors.grey80015,
    borderColor: Color = PrimitiveColors.grey10005,
    onClick: () -> Unit = {}
) {
    // The clip comes before hazeBackground so the background is cut to the circle, and the border
    // is drawn on the same CircleShape on top of it.
    var buttonModifier = modifier
        .size(64.dp)
        .clip(CircleShape)
        .then(Modifier.hazeBackground(backgroundColor))
        .border(1.dp, borderColor, CircleShape)
    // Because clickable follows the clip, the white ripple stays inside the circle; remember keeps
    // one interaction source across recompositions.
    buttonModifier = buttonModifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(color = PrimitiveColors.greyWhite),
            onClick = onClick
        )

    Box(modifier = buttonModifier, contentAlignment = Alignment.Center) {
        // The label is capped at one line within a fixed 32 dp height, so a long value is cut off
        // rather than growing the button.
        Text(
            text = speed?.toDisplayUnit() ?: "---",
            modifier = Modifier
                .height(32.dp)
                .padding(top = 2.dp),
            color = textColor,
            fontSize = 24.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            maxLines = 1
        )
    }
}

@Preview
@Composable
fun OverlaySpeedButtonLightPreview() {
    BlitzerdeTheme(true) { OverlaySpeedButton() }
}

@Preview
@Composable
fun OverlaySpeedButtonDarkPreview() {
    BlitzerdeTheme(false) { OverlaySpeedButton() }
}
