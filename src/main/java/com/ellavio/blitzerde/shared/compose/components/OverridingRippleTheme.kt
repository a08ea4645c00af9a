package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.ui.graphics.Color

/**
 * Ripples in [rippleColor] instead of the theme default, with [rippleAlpha] or, when null, the
 * default alpha for that colour on a light theme.
 */
fun OverridingRippleTheme(
    rippleColor: Color = Color.Black,
    rippleAlpha: RippleAlpha? = null,
): RippleConfiguration =
    RippleConfiguration(rippleColor, rippleAlpha ?: RippleDefaults.rippleAlpha(rippleColor, lightTheme = true))
