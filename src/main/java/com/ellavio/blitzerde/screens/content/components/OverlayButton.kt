/*
 * Draws a round icon button meant to sit over other content. The two-argument overload reads
 * MaterialTheme.colors.isLight, picks a background color and passes everything on to the full
 * overload. The full overload layers a circular clip, a 1dp border and a haze background onto a
 * transparent Material Surface, and replaces the ripple through LocalRippleConfiguration. Inside,
 * it tints a 24dp drawable and centers it in padding.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.hazeBackground
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

@Composable
fun OverlayButton(@DrawableRes icon: Int, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Only the background changes with the theme. The content color is grey100 in both branches,
    // so icon tint and ripple color are the same in light and dark.
    val (contentColor, backgroundColor) = if (MaterialTheme.colors.isLight) {
        PrimitiveColors.grey100 to PrimitiveColors.grey80085
    } else {
        PrimitiveColors.grey100 to PrimitiveColors.grey10010
    }
    OverlayButton(
        icon = icon,
        modifier = modifier,
        contentColor = contentColor,
        backgroundColor = backgroundColor,
        onClick = onClick
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OverlayButton(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    contentColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    borderColor: Color = PrimitiveColors.grey10005,
    rippleColor: Color = contentColor,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // This goes into the chain after clip and border, so the haze background is confined to the
    // circular shape.
    val backgroundModifier = Modifier.hazeBackground(backgroundColor)
    // The ripple color defaults to contentColor. Its alpha is always computed with lightTheme =
    // true, whatever the real theme is.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(rippleColor, RippleDefaults.rippleAlpha(rippleColor, lightTheme = true))
    ) {
        // The Surface color is transparent, so the haze modifier gives the only visible fill. With
        // elevation 0 there is no shadow outside the circle.
        Surface(
            onClick = onClick,
            modifier = modifier
                .clip(CircleShape)
                .border(1.dp, borderColor, CircleShape)
                .then(backgroundModifier)
                .semantics {
                    // This marks the clickable surface as a button for accessibility services.
                    role = Role.Button
                },
            shape = CircleShape,
            color = Color.Transparent,
            contentColor = contentColor,
            elevation = 0.dp,
            interactionSource = interactionSource,
        ) {
            Box(
                modifier = Modifier.padding(PrimitiveSizes.contentSpacingS), // Around the icon
                contentAlignment = Alignment.Center
            ) {
                // With a null contentDescription the icon carries no spoken label.
                // ColorFilter.tint repaints the drawable in contentColor.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(contentColor)
                )
            }
        }
    }
}

@Preview
@Composable
private fun OverlayButtonLightStylePreview() {
    OverlayButton(icon = R.drawable.ic_settings) {}
}

@Preview
@Composable
private fun OverlayButtonDarkStylePreview() {
    // Copying the colors with isLight = false makes the two-argument overload choose grey10010 as
    // the background.
    MaterialTheme(colors = MaterialTheme.colors.copy(isLight = false)) {
        OverlayButtonLightStylePreview()
    }
}
