/*
 * Draws a bottom sheet header row 56 dp tall and filling the width, with a one-line white title at
 * the start and a tappable icon at the end, pushed apart by SpaceBetween. The title and icon are
 * the only children, and the caller's modifier is chained after the row's own size modifiers.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme

@Composable
fun BottomSheetTopBar(
    text: String,
    actionPainter: Painter,
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {}
) {
    // The caller's modifier is added with then after fillMaxWidth and height, so it applies on top
    // of the row's own sizing instead of replacing it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // With a system fontScale of 2 and a theme factor of 1, the size is 20 / 2 = 10.sp, which
        // renders like 20.sp at scale 1.
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = text,
            // Sizes ignore the system font scale and use the mini app theme scale instead
            fontSize = (20 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
            fontWeight = FontWeight.Medium,
            letterSpacing = (0.15 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
            color = Color.White,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        // onAction defaults to an empty lambda, so the button still takes taps but does nothing
        // unless a handler is passed.
        IconButton(onClick = onAction, modifier = Modifier.padding(end = 8.dp)) {
            // The white tint recolours the painter's drawn pixels, so any icon shows as white.
            Image(
                painter = actionPainter,
                contentDescription = "",
                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}
