/*
 * Draws one tile for a row of tiles: a 56 dp icon above up to two lines of centred light grey
 * text, on the header cell background colour, with the whole tile clickable. Setting enabled to
 * false both blocks clicks and dims the icon and the text to the disabled content alpha.
 */
package net.ixdavel.blitzerde.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme

/**
 * Must be called inside a Row, because weight needs RowScope. Each tile gets weight 1, so n tiles
 * split the row width equally; for example, three tiles in a 360 dp row get 120 dp each.
 */
@Composable
fun RowScope.TileButton(
    @DrawableRes iconId: Int,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Makes RippleCustomTheme the ripple theme for everything inside, so the click feedback of the
    // clickable column below uses it instead of the surrounding theme.
    CompositionLocalProvider(LocalRippleTheme provides RippleCustomTheme) {
        // The caller's modifier comes after background and clickable, so anything it adds, such as
        // padding, sits inside the coloured, clickable area. Text sizes are divided by the system
        // font scale and then multiplied by the mini-app scale factor, which cancels the user's
        // font setting. At font scale 1.5 and factor 1, 14 / 1.5 ≈ 9.33 sp renders like 14 sp at
        // scale 1. With factor 1, the fixed 40 dp text height fits exactly two 20-unit lines, and
        // longer text ends in an ellipsis.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(R.color.bottom_sheet_header_cell_background))
                .clickable(enabled = enabled, onClick = onClick)
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Icon
            Image(
                contentDescription = "",
                painter = painterResource(id = iconId),
                modifier = Modifier
                    .padding(16.dp)
                    .size(56.dp)
                    .align(Alignment.CenterHorizontally),
                alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
            )
            // Text
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .height(40.dp)
                    .alpha(if (enabled) LocalContentAlpha.current else ContentAlpha.disabled)
                    .fillMaxWidth(),
                text = text,
                fontSize = (14 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                letterSpacing = (0.25 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                lineHeight = (20 / LocalDensity.current.fontScale).sp * LocalMiniAppTheme.current.scale.factor,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                color = Color.LightGray
            )
        }
    }
}
