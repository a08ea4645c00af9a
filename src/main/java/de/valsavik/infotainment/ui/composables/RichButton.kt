/*
 * Renders a pill-shaped Material button whose leading slot animates between a small progress
 * spinner and an optional icon, followed by an optional single-line label. The caller's colors
 * feed both the button's enabled and disabled color set and a ripple configuration provided around
 * it, so the ripple tint follows rippleColor, which defaults to contentColor. A preview shows
 * three variants in a list.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Passing loading only swaps the leading slot. Clicks and colors follow enabled alone, and a null
 * text removes the label entirely.
 */
@Composable
fun RichButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: (@Composable () -> Unit)? = null,
    loading: Boolean = false,
    enabled: Boolean = true,
    elevation: ButtonElevation = ButtonDefaults.elevation(),
    backgroundColor: Color = PrimitiveColors.grey100,
    contentColor: Color = PrimitiveColors.grey900,
    disabledBackgroundColor: Color = PrimitiveColors.greyWhite10,
    disabledContentColor: Color = PrimitiveColors.grey400,
    rippleColor: Color = contentColor,
    onClick: () -> Unit
) {
    // The ripple alpha is always computed as for a light theme, whatever theme surrounds the
    // button.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(rippleColor, RippleDefaults.rippleAlpha(rippleColor, lightTheme = true))
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            elevation = elevation,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                disabledBackgroundColor = disabledBackgroundColor,
                disabledContentColor = disabledContentColor
            )
        ) {
            // The fixed 28dp height keeps the button the same size whether the slot shows the 24dp
            // spinner, an icon or nothing.
            Row(
                modifier = Modifier.height(28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because the animation is keyed on loading, toggling it transitions the slot.
                // With loading false and icon null, the slot is empty.
                AnimatedContent(targetState = loading) { isLoading ->
                    if (isLoading) {
                        // The size is applied before the padding, so the 24dp box insets the ring
                        // by 4dp on each side and draws it 16dp wide. It uses contentColor even
                        // when the button is disabled.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .padding(4.dp),
                            color = contentColor,
                            strokeWidth = 1.dp
                        )
                    } else {
                        icon?.invoke()
                    }
                }
                if (text != null) {
                    // Only a change between two non-null strings animates. Switching text to or
                    // from null adds or removes the label without a transition.
                    AnimatedContent(targetState = text) { targetText ->
                        Text(
                            text = targetText,
                            modifier = Modifier.padding(
                                start = if (icon != null) {
                                    PrimitiveSizes.contentSpacingXS
                                } else {
                                    0.dp
                                }
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Typography.body
                        )
                    }
                }
            }
        }
    }
}


/**
 * The preview shows, in order, the default colors, a loading green button and a disabled orange
 * button.
 */
@Preview
@Composable
fun RichButtonPreview() {
    LazyColumn() {
        item {
            RichButton(text = "Test") { }
        }
        item {
            RichButton(
                text = "Test",
                backgroundColor = PrimitiveColors.green100,
                contentColor = PrimitiveColors.grey900,
                rippleColor = PrimitiveColors.grey900,
                loading = true
            ) { }
        }
        item {
            RichButton(
                text = "Test",
                backgroundColor = PrimitiveColors.orange100,
                contentColor = PrimitiveColors.grey900,
                rippleColor = PrimitiveColors.grey900,
                enabled = false
            ) { }
        }
    }
}
