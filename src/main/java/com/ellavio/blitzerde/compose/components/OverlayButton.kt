/*
 * Wraps the shared IconButton at medium size for overlay controls. It turns a drawable resource id
 * into a painter and passes the modifier, colors and click handler through unchanged. When not
 * given, the colors default to the theme's grey100 foreground and greyWhite10 background.
 */
package com.ellavio.blitzerde.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

@Composable
fun OverlayButton(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.greyWhite10,
    onClick: () -> Unit,
) {
    // painterResource is called during composition, so icon must be a valid drawable id or loading
    // fails here.
    IconButton(
        painter = painterResource(id = icon),
        modifier = modifier,
        size = IconButton.Size.Medium,
        color = color,
        backgroundColor = backgroundColor,
        onClick = onClick,
    )
}

@Composable
@Preview
fun OverlayButtonPreview() {
    // The trailing lambda fills onClick, which does nothing here.
    OverlayButton(icon = R.drawable.ic_settings) {}
}
