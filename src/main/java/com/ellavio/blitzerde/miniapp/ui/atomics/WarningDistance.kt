/*
 * Shows a progress bar: a background box with a filled inner box sized by progress as a fraction
 * of the outer box. The theme's direction picks the axis: vertical bars fill upward from the
 * bottom, and horizontal bars fill from the start edge.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction

@Composable
fun WarningDistance(
    progress: Float,
    modifier: Modifier = Modifier,
) {

    Box(modifier = modifier
        .background(colorResource(id = R.color.distance_view_background_color))
    ) {
        val wheelDirection = LocalMiniAppTheme.current.direction

        // Only the axis along the direction scales with progress. For example, progress 0.25 on
        // VERTICAL gives full width and a quarter of the height.
        val height = when (wheelDirection) {
            Direction.VERTICAL -> progress
            Direction.HORIZONTAL -> 1f
        }

        val width = when (wheelDirection) {
            Direction.VERTICAL -> 1f
            Direction.HORIZONTAL -> progress
        }

        val alignment = when (wheelDirection) {
            Direction.VERTICAL -> Alignment.BottomCenter
            Direction.HORIZONTAL -> Alignment.CenterStart
        }

        // The inner box paints the progress colour over the outer background, so the unfilled part
        // shows the background colour.
        Box(
            modifier = Modifier
                .fillMaxHeight(height)
                .fillMaxWidth(width)
                .align(alignment)
                .background(colorResource(id = R.color.distance_view_progress_color))
        )
    }

}
