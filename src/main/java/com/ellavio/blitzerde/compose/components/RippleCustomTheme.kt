/*
 * Defines a shared ripple configuration whose color and alpha come from the defaults for white
 * content on a light theme.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.ui.graphics.Color

internal val RippleCustomTheme = RippleConfiguration(
    RippleDefaults.rippleColor(Color.White, lightTheme = true),
    RippleDefaults.rippleAlpha(Color.White, lightTheme = true)
)
