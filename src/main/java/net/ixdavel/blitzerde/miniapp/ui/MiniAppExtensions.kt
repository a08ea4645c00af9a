/*
 * Scales design sizes by the theme's scale factor from LocalMiniAppTheme, so each helper must be
 * called during composition.
 */
package net.ixdavel.blitzerde.miniapp.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun getMiniAppSp(value: Double): TextUnit {
    val density = LocalDensity.current
    // Dividing by fontScale cancels the user's font setting: 14 at fontScale 1.25 gives 11.2 sp,
    // which is shown as 14 before the theme factor applies.
    return (value / density.fontScale).sp * LocalMiniAppTheme.current.scale.factor
}

@Composable
fun getMiniAppSp(value: Int): TextUnit {
    val density = LocalDensity.current
    return (value / density.fontScale).sp * LocalMiniAppTheme.current.scale.factor
}

@Composable
fun getMiniAppDp(value: Int): Dp {
    return value.dp * LocalMiniAppTheme.current.scale.factor
}

@Composable
fun miniAppDimensionResource(id: Int): Dp {
    return dimensionResource(id) * LocalMiniAppTheme.current.scale.factor
}
