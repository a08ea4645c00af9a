/*
 * Draws a bar in which a filled inner box covers part of a background box. The filled part
 * animates toward the given distance, which is used directly as a size fraction, so 0.5 fills
 * half. The direction decides whether the fill grows upward from the bottom or sideways from the
 * start edge.
 */
package com.ellavio.blitzerde.miniapp.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ellavio.blitzerde.R

/**
 * Each change of distance is animated over one second at constant speed.
 */
private const val UPDATE_DURATION_MS = 1000

@Composable
fun WarningDistance(distance: Float, direction: Direction, modifier: Modifier = Modifier) {
    // If distance changes during an animation, the animation continues from its current value
    // toward the new target.
    val progressAnimation by
    animateFloatAsState(
        targetValue = distance,
        animationSpec = tween(
            durationMillis = UPDATE_DURATION_MS,
            easing = LinearEasing
        ),
        label = "Progress animation"
    )

    val vertical = direction == Direction.VERTICAL
    // Example: horizontal with an animated value of 0.3 gives width 0.3 and height 1.0, so the
    // fill covers the left 30% in a left-to-right layout.
    val widthFraction = if (vertical) 1.0f else progressAnimation
    val heightFraction = if (vertical) progressAnimation else 1.0f
    // Anchoring the fill at the bottom or the start edge makes it grow from there instead of from
    // the centre.
    val gravity = if (vertical) {
        Alignment.BottomCenter
    } else Alignment.CenterStart

    Box(
        modifier = modifier.background(
            colorResource(id = R.color.distance_view_background_color)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight(heightFraction)
                .fillMaxWidth(widthFraction)
                .align(gravity)
                .background(colorResource(id = R.color.distance_view_progress_color))
        )
    }
}
