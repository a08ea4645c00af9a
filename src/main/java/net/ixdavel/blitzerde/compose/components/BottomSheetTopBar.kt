/*
 * Draws a 56 dp high header row with a single-line white title at the start and a white-tinted
 * icon button at the end. Tapping the button calls onActionClicked, which does nothing by default.
 * The title's size follows LocalMiniAppTheme's scale factor rather than the system font scale, so
 * the composable must run under providers for LocalDensity and LocalMiniAppTheme.
 */
package net.ixdavel.blitzerde.compose.components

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
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme

@Composable
fun BottomSheetTopBar(
    text: String,
    actionPainter: Painter,
    modifier: Modifier = Modifier,
    onActionClicked: () -> Unit = {},
) {
    // The caller's modifier is chained after the full width and the 56 dp height, so those two
    // steps always come first in the chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a system font scale of 1.5 and a factor of 1, the size becomes 20 / 1.5 ≈ 13.3 sp,
        // which the system scales back to 20 sp on screen. A factor of 1.2 would give 24 sp.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 16.dp),
            textAlign = TextAlign.Start,
            color = Color.White,
            // Sizes ignore the system font scale and follow the mini app's own scale factor
            fontSize = (20 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
            fontWeight = FontWeight.Medium,
            letterSpacing = (0.15 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
            maxLines = 1
        )

        // SpaceBetween pushes this button to the far end of the row, opposite the title.
        IconButton(
            onClick = onActionClicked,
            modifier = Modifier.padding(end = 8.dp)
        ) {
            Image(
                painter = actionPainter,
                modifier = Modifier.align(Alignment.CenterVertically),
                contentDescription = "",
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}
