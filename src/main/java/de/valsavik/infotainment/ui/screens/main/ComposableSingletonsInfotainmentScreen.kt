/*
 * Holds composable lambdas as properties of one object, so callers share the same instances
 * instead of building new ones on each use. They draw a black refresh icon and fixed-height
 * spacers for lazy grid cells.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsInfotainmentScreen {
    /**
     * The tint draws the icon black whatever the surrounding content color is, and the description
     * is what accessibility services read out.
     */
    val `refreshImage`: @Composable () -> Unit =
        {
            Image(
                imageVector = Icons.Rounded.Refresh,
                contentDescription = "Refresh",
                colorFilter = ColorFilter.tint(Color.Black),
            )
        }

    /**
     * Fills a grid cell with 76 dp of empty height.
     */
    val `gridSpacerTop`: @Composable LazyGridItemScope.() -> Unit =
        {
            Spacer(
                modifier = Modifier.height(76.dp),
            )
        }

    /**
     * Takes the item index but ignores it, so every indexed item gets the same 196 dp height.
     */
    val `gridSpacerItems`: @Composable LazyGridItemScope.(Int) -> Unit =
        {
            Spacer(
                modifier = Modifier.height(196.dp),
            )
        }

    /**
     * Draws the same icon as refreshImage, as a separate instance.
     */
    val `refreshImage-alt`: @Composable () -> Unit =
        {
            Image(
                imageVector = Icons.Rounded.Refresh,
                contentDescription = "Refresh",
                colorFilter = ColorFilter.tint(Color.Black),
            )
        }
}
