/*
 * Wraps composable content in a rounded, bordered card that fades in and out as the mini app theme
 * from LocalMiniAppTheme dictates. The theme supplies visibility, fade duration, opacity, the
 * corner scale factor and the layout direction. Depending on direction, the card lays the child
 * out in a row or a column. onEnter and onExit run on compositions where the fade has settled in
 * the shown or hidden state.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState.Direction

@Composable
fun MiniAppContainer(
    modifier: Modifier = Modifier,
    onExit: () -> Unit = {},
    onEnter: () -> Unit = {},
    child: @Composable () -> Unit,
) {
    val scaleFactor = LocalMiniAppTheme.current.scale.factor
    val targetAlpha = LocalMiniAppTheme.current.targetAlpha
    val animationDuration = LocalMiniAppTheme.current.animationDuration.toInt()
    val shouldBeVisible = LocalMiniAppTheme.current.shouldBeVisible
    val direction = LocalMiniAppTheme.current.direction

    // The state is remembered across recompositions and starts at the current visibility, so no
    // fade plays on first display. Setting targetState on every recomposition starts a fade
    // whenever the theme's visibility flips.
    val state = remember { MutableTransitionState(shouldBeVisible) }
    state.targetState = shouldBeVisible

    // This check runs during composition, so a callback fires on every recomposition while the
    // transition is idle, not only once per change.
    if (state.isIdle && !state.currentState) {
        onExit()
    } else if (state.isIdle && state.currentState) {
        onEnter()
    }

    AnimatedVisibility(
        state,
        enter = fadeIn(tween(durationMillis = animationDuration)),
        exit = fadeOut(tween(durationMillis = animationDuration))
    ) {
        // The corner radius is the dimension resource times the scale factor, so 8dp at factor 1.5
        // gives 12dp. The border reuses the same radius so its outline matches the card edge.
        val shape =
            RoundedCornerShape(dimensionResource(id = R.dimen.mini_app_corner_radius) * scaleFactor)
        // The background is forced fully opaque. Translucency comes only from the alpha modifier
        // with targetAlpha, which also tints the border color.
        val backgroundColor = colorResource(id = R.color.classic_background).copy(alpha = 1f)
        Card(
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = colorResource(id = android.R.color.darker_gray).copy(alpha = targetAlpha),
                    shape = RoundedCornerShape(
                        dimensionResource(
                            id = R.dimen.mini_app_corner_radius
                        )
                                * scaleFactor
                    )
                )
                .alpha(targetAlpha),
            shape = shape,
            backgroundColor = backgroundColor,
            elevation = 0.dp
        ) {
            // Any other direction renders an empty card with no child.
            when (direction) {
                Direction.HORIZONTAL -> {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        child()
                    }
                }

                Direction.VERTICAL -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        child()
                    }
                }

                else -> {}
            }

        }
    }
}
