/*
 * Draws one equal-width cell of a button row: a clickable column with a circular icon above a
 * centered label of at most two lines. When disabled, it turns off click handling and dims both
 * icon and label to the disabled content alpha.
 */
package net.ixdavel.blitzerde.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.compose.scaledSp

/**
 * This is an extension on RowScope so it can use weight, which means it can only be called inside
 * a Row.
 */
@Composable
fun RowScope.CircularButton(
    iconId: Int,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // weight(1f) splits the row width among weighted siblings, so three of these buttons each take
    // a third. The caller's modifier is chained last, after the background and click handling, so
    // it adds to them rather than replacing them.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(id = R.color.bottom_sheet_header_cell_background))
            .clickable(
                enabled = enabled,
                onClick = onClick,
            )
            .then(modifier)
    )
    {
        // Padding comes before the clip, so the 16dp margin sits outside the circle and the clip
        // wraps only the icon.
        val surfaceModifier = Modifier
            .padding(16.dp)
            .clip(CircleShape)
            .align(Alignment.CenterHorizontally)
        // The transparent color means the surface adds only the circular clip and no fill of its
        // own.
        Surface(
            modifier = surfaceModifier,
            color = Color.Transparent,
        )
        {
            // The icon and the label use the same alpha rule so they dim together when disabled.
            Image(
                painter = painterResource(id = iconId),
                contentDescription = "",
                modifier = Modifier.size(56.dp),
                alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled,
            )
        }

        // The fixed 40dp height, two-line limit and ellipsis together cut off longer labels.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.CenterHorizontally)
                .height(40.dp)
                .alpha(if (enabled) LocalContentAlpha.current else ContentAlpha.disabled)
                .fillMaxWidth(),
            color = Color.LightGray,
            fontSize = scaledSp(14),
            fontWeight = FontWeight.Normal,
            letterSpacing = scaledSp(0.25),
            textAlign = TextAlign.Center,
            lineHeight = scaledSp(20),
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            maxLines = 2,
        )
    }
}
