/*
 * Draws a tile that takes an equal weighted share of a Row, with an icon above up to two lines of
 * centered label text. The label's font size, letter spacing and line height cancel the system
 * font scale and then apply the mini-app theme's scale factor. When disabled, the tile ignores
 * clicks and dims both icon and label to ContentAlpha.disabled.
 */
package com.ellavio.blitzerde.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.LocalRippleConfiguration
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
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme

/**
 * Must be called inside a RowScope because the tile relies on weight. The caller's modifier is
 * chained after the built-in background and clickable, so it cannot undo the weight or fill sizing
 * and only affects what sits inside that clickable area.
 */
@Composable
fun RowScope.TileButton(
    @DrawableRes iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Installs RippleCustomTheme as the ripple configuration for this subtree only, so the
    // clickable below uses it.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleCustomTheme
    ) {
        // With weight(1f), several tiles in one Row split its width equally. Background comes
        // before clickable, so the press ripple draws over the tile color.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(id = R.color.bottom_sheet_header_cell_background))
                .clickable(enabled = enabled, onClick = onClick)
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start


        ) {

            // Bild
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier
                    .padding(16.dp)
                    .size(56.dp)
                    .align(Alignment.CenterHorizontally),


                alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled

            )



            // Dividing by fontScale cancels the scaling that sp applies later. For example, at
            // fontScale 1.3 this gives 20 / 1.3 ≈ 15.38, which renders like 20 at scale 1. Font
            // size and letter spacing below use the same trick with 14 and 0.25.
            val unscaledLineHeightSp =
                20 / LocalDensity.current.fontScale
            // With a theme factor of 1.2, 15.38 × 1.2 ≈ 18.46 sp, which renders like 24. At factor
            // 1, two 20-unit lines match the text's fixed 40dp height.
            val scaledLineHeightSp =
                unscaledLineHeightSp.sp.value * LocalMiniAppTheme.current.scale.factor
            // Text
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp,  bottom = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .height(40.dp).alpha (
                        if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
                    )
                    .fillMaxWidth(), // Füllt die verfügbare Breite
                color = Color.LightGray,
                fontSize = ((14 / LocalDensity.current.fontScale).sp.value * LocalMiniAppTheme.current.scale.factor).sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                letterSpacing = ((0.25/ LocalDensity.current.fontScale).sp.value * LocalMiniAppTheme.current.scale.factor).sp,
                lineHeight = scaledLineHeightSp.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2
            )
        }
    }
}
