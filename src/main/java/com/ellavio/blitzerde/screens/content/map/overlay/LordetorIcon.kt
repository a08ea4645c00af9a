package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

/**
 * A vector icon in the overlay's text colour, white on the dark dialog panels.
 */
@Composable
fun LordetorIcon(
    vectorResource: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    Icon(
        imageVector = vectorResource,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = PrimitiveColors.greyWhite,
    )
}
