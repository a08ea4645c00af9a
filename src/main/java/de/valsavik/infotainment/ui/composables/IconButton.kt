/*
 * Draws a round, clickable button holding a tinted icon, and animates its container and icon
 * colours when it switches between enabled and disabled. The ImageVector and Painter overloads
 * each wrap their image in a 24dp Image, tinted with the colour they receive, and pass it to the
 * slot overload. The slot overload does all the drawing and click handling: it animates the
 * colours, sets the ripple, and centres the icon in a 48dp box. A preview shows one enabled and
 * one disabled button.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

/**
 * Passes every argument on unchanged; the icon lambda tints the vector with whatever content
 * colour the slot overload hands it, so the tint follows the animation. rippleColor defaults to
 * the enabledContentColor given in this same call.
 */
@Composable
fun IconButton(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledContainerColor: Color = PrimitiveColors.grey100,
    enabledContentColor: Color = PrimitiveColors.grey900,
    disabledContainerColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = enabledContentColor,
    onClick: () -> Unit,
) = IconButton(
    icon = {
        Image(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(1.dp),
            colorFilter = ColorFilter.tint(it)
        )
    },
    modifier = modifier,
    enabled = enabled,
    enabledContainerColor = enabledContainerColor,
    enabledContentColor = enabledContentColor,
    disabledContainerColor = disabledContainerColor,
    disabledContentColor = disabledContentColor,
    rippleColor = rippleColor,
    onClick = onClick,
)

/**
 * Same forwarding as the ImageVector overload, but draws a Painter; the 1dp padding inside the
 * 24dp size leaves a 22dp drawing area.
 */
@Composable
fun IconButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledContainerColor: Color = PrimitiveColors.grey100,
    enabledContentColor: Color = PrimitiveColors.grey900,
    disabledContainerColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = enabledContentColor,
    onClick: () -> Unit,
) = IconButton(
    icon = {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(1.dp),
            colorFilter = ColorFilter.tint(it)
        )
    },
    modifier = modifier,
    enabled = enabled,
    enabledContainerColor = enabledContainerColor,
    enabledContentColor = enabledContentColor,
    disabledContainerColor = disabledContainerColor,
    disabledContentColor = disabledContentColor,
    rippleColor = rippleColor,
    onClick = onClick,
)

/**
 * The icon slot gets the current animated content colour as its argument, so any custom icon can
 * tint itself to match the disabled fade.
 */
@Composable
fun IconButton(
    icon: @Composable BoxScope.(Color) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledContainerColor: Color = PrimitiveColors.grey100,
    enabledContentColor: Color = PrimitiveColors.grey900,
    disabledContainerColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = enabledContentColor,
    onClick: () -> Unit,
) {
    // Because the target changes with enabled, toggling it runs an animation with the default spec
    // instead of a sudden colour swap.
    val animatedBackgroundColor by animateColorAsState(
        targetValue = if (enabled) enabledContainerColor else disabledContainerColor
    )
    val animatedContentColor by animateColorAsState(
        targetValue = if (enabled) enabledContentColor else disabledContentColor
    )
    // The ripple alpha is always worked out with lightTheme = true, whatever theme is in use, so
    // the ripple strength depends only on rippleColor.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(rippleColor, RippleDefaults.rippleAlpha(rippleColor, lightTheme = true))
    ) {
        val indication = ripple(color = rippleColor)
        // remember keeps the same interaction source across recompositions, so a press in progress
        // is not lost when the colours animate.
        val interactionSource = remember { MutableInteractionSource() }
        // The caller's modifier comes first, so padding set there ends up outside the circle. The
        // clip comes before clickable, which keeps the ripple inside the circle. When enabled is
        // false, clickable neither calls onClick nor shows a ripple.
        Box(
            modifier = modifier
                .background(animatedBackgroundColor, CircleShape)
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled,
                    onClick = onClick
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // With no size set by the caller, the outer box wraps this 48dp box. The result is a
            // 48dp circle with the 24dp icon centred, leaving 12dp on each side.
            Box(
                modifier = Modifier.size(48.dp),
                contentAlignment = Alignment.Center
            ) {
                icon(animatedContentColor)
            }
        }
    }
}

@Preview
@Composable
fun IconButtonPreview() {
    // Stacks the enabled and the disabled variant so both colour sets can be compared.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        IconButton(
            imageVector = Icons.Rounded.PlayArrow,
            onClick = {},
        )
        IconButton(
            imageVector = Icons.Rounded.PlayArrow,
            enabled = false,
            onClick = {},
        )
    }
}
