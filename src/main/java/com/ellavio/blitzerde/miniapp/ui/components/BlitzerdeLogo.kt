/*
 * Picks one of four arrow drawables from the given logo variant and draws it with Fit scaling, so
 * it never crops, inside whatever bounds the caller's modifier sets.
 */
package com.ellavio.blitzerde.miniapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveState

@Composable
fun BlitzerdeLogo(
    logoVariant: FreeDriveState.LogoVariant,
    modifier: Modifier = Modifier,
) {
    // The when has no else branch, so it must name every LogoVariant and a new variant needs its
    // own drawable here; GREEN maps to the unsuffixed arrow.
    val icBlitzerdeArrow = when (logoVariant) {
        FreeDriveState.LogoVariant.RED -> R.drawable.ic_blitzerde_arrow_red
        FreeDriveState.LogoVariant.GREEN -> R.drawable.ic_blitzerde_arrow
        FreeDriveState.LogoVariant.GREY -> R.drawable.ic_blitzerde_arrow_gray
        FreeDriveState.LogoVariant.DARK -> R.drawable.ic_blitzerde_arrow_dark
    }
    Image(
        painter = painterResource(id = icBlitzerdeArrow),
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}
