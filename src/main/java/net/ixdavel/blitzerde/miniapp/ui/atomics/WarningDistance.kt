/*
 * Draws a progress bar: a background box holding an inner box filled to the fraction given by
 * progress. The theme's direction picks which axis grows and which edge the fill is anchored to,
 * so the bar rises from the bottom when vertical and extends from the start edge when horizontal.
 */
package net.ixdavel.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction

@Composable
fun WarningDistance(progress: Float, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(colorResource(R.color.distance_view_background_color))
    ) {
        val direction = LocalMiniAppTheme.current.direction
        // The axis that follows the direction gets progress and the other axis stays full; for
        // example, HORIZONTAL with progress 0.3 gives a box 30% wide and full height.
        val widthFraction = when (direction) {
            Direction.VERTICAL -> 1f
            Direction.HORIZONTAL -> progress
        }
        val heightFraction = when (direction) {
            Direction.VERTICAL -> progress
            Direction.HORIZONTAL -> 1f

        }
        // Anchoring makes the fill grow from one edge rather than from the centre.
        val alignment = when (direction) {
            Direction.VERTICAL -> Alignment.BottomCenter
            Direction.HORIZONTAL -> Alignment.CenterStart
        }

        Box(
            modifier = Modifier
                .fillMaxHeight(heightFraction)
                .fillMaxWidth(widthFraction)
                .align(alignment)
                .background(colorResource(R.color.distance_view_progress_color))
        )
    }
}
