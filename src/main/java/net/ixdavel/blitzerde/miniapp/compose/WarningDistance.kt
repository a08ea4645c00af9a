/*
 * Draws a progress fill inside a background box, growing along the width or the height depending
 * on the theme's direction. The progress fraction sizes one axis while the other is filled
 * completely. The fill is anchored at the start edge when horizontal and at the bottom when
 * vertical, so it grows from that side.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction

@Composable
fun WarningDistance(
    progress: Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .background(colorResource(R.color.distance_view_background_color)),
        contentAlignment = Alignment.TopStart,
    ) {
        val theme = LocalMiniAppTheme.current

        // Example: progress 0.3 gives a fill 30% wide and full height when horizontal, and full
        // width and 30% high when vertical.
        val progressWidthFactor =
            when (theme.direction) {
                Direction.HORIZONTAL -> progress
                Direction.VERTICAL -> 1f
            }
        val progressHeightFactor =
            when (theme.direction) {
                Direction.HORIZONTAL -> 1f
                Direction.VERTICAL -> progress
            }
        val progressBoxAlignment =
            when (theme.direction) {
                Direction.HORIZONTAL -> Alignment.CenterStart
                Direction.VERTICAL -> Alignment.BottomCenter
            }

        // The factors are fractions of the outer box's size, so progress 1 fills the whole box.
        // The align call places the fill regardless of the outer TopStart default.
        Box(
            modifier =
                Modifier
                    .fillMaxHeight(progressHeightFactor)
                    .fillMaxWidth(progressWidthFactor)
                    .align(progressBoxAlignment)
                    .background(colorResource(R.color.distance_view_progress_color)),
        )
    }
}
