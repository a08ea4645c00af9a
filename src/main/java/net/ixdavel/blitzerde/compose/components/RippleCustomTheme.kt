/*
 * Provides ripple color and alpha from the library defaults for white content with lightTheme set
 * to true, so pressed states match the white icons and text.
 */
package net.ixdavel.blitzerde.compose.components

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object RippleCustomTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color {
        return RippleTheme.defaultRippleColor(
            Color.White,
            lightTheme = true
        )
    }

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        return RippleTheme.defaultRippleAlpha(
            Color.White,
            lightTheme = true
        )
    }
}
