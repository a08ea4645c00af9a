/*
 * Draws the app's arrow logo in the drawable that matches the given variant, scaled to fit within
 * the bounds set by the modifier.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveState.LogoVariant

@Composable
fun BlitzerdeLogo(logoVariant: LogoVariant, modifier: Modifier = Modifier) {
    // The when covers all four variants without an else branch, so a new variant will not compile
    // until it gets its own drawable here.
    val iconRes = when (logoVariant) {
        LogoVariant.GREEN -> R.drawable.ic_blitzerde_arrow
        LogoVariant.RED -> R.drawable.ic_blitzerde_arrow_red
        LogoVariant.GREY -> R.drawable.ic_blitzerde_arrow_gray
        LogoVariant.DARK -> R.drawable.ic_blitzerde_arrow_dark
    }
    Image(
        modifier = modifier,
        painter = painterResource(id = iconRes),
        contentScale = ContentScale.Fit,
        contentDescription = ""
    )
}
