/*
 * Draws a centered pill-shaped grab bar for a bottom sheet. A full-width row 36dp high holds a bar
 * 32dp wide and 2dp high. The bar takes its color from the shared ornament color resource unless
 * the caller passes another color.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.R

/**
 * A simple handle for the bottom sheet.
 */
@Composable
fun BottomSheetHandle(
    modifier: Modifier = Modifier,
    color: Color = colorResource(id = R.color.bottom_sheet_ornament_color),
) {
    // The caller's modifier is chained after the fixed height and full width, so anything it adds
    // applies on top of those sizes.
    Row(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // CircleShape on a bar only 2dp high rounds each end into a half circle. CenterVertically
        // overrides the row's Top alignment, so the bar sits about 17dp below the top of the 36dp
        // row, since (36 - 2) / 2 = 17.
        Box(
            modifier = Modifier
                .background(
                    color = color,
                    shape = CircleShape
                )
                .width(32.dp)
                .height(2.dp)
                .align(Alignment.CenterVertically)
        )
    }
}
