/*
 * Wraps mini app content in a rounded card and animates it in and out from the theme's visible
 * flag. MiniAppContainer reads transparency, visibility and direction from LocalMiniAppTheme and
 * drives a transition state, reporting when that state settles. AnimatedContent swaps between
 * ContainerContent, which lays the child out in a Row or Column, and EmptyContainer, a tiny
 * transparent box.
 */
package com.ellavio.blitzerde.miniapp.ui.container

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.miniAppDimensionResource
import com.ellavio.blitzerde.miniapp.ui.components.Direction

/**
 * Represents the container of the mini app. it adds transparency to the element and centers the
 * content
 * call the onHidden lambda once it hides
 */
@Composable
fun MiniAppContainer(
    modifier: Modifier = Modifier,
    onHidden: () -> Unit = {},
    onVisible: () -> Unit = {},
    child: @Composable () -> Unit,
) {
    val theme = LocalMiniAppTheme.current
    val alpha = theme.transparency
    val visible = theme.visible
    val direction = theme.direction

    // Remembered once, so the theme's visible value only seeds the first composition; later
    // changes reach it through targetState.
    val visibleState = remember { MutableTransitionState(initialState = visible) }

    visibleState.targetState = visible
    // These checks run during composition, so each recomposition while the transition is idle
    // calls the matching callback again, not only once per change.
    if (visibleState.isIdle && !visibleState.currentState) {
        onHidden()
    } else if (visibleState.isIdle && visibleState.currentState) {
        onVisible()
    }

    // Entering content fades and scales up from zero while exiting content fades and scales down
    // to zero, both at the same time.
    updateTransition(visibleState, label = null).AnimatedContent(
        transitionSpec = {
            fadeIn(initialAlpha = 0.0f) + scaleIn(
                animationSpec = tween(),
                initialScale = 0.0f,
            ) togetherWith fadeOut(targetAlpha = 0.0f) + scaleOut(
                animationSpec = tween(),
                targetScale = 0.0f,
            )
        },
    ) { targetState ->
        if (targetState) {
            // The caller's modifier applies only to the visible card, never to the hidden
            // placeholder.
            ContainerContent(
                alpha = alpha,
                direction = direction,
                modifier = modifier,
                content = child,
            )
        } else {
            EmptyContainer()
        }
    }
}

@Composable
private fun ContainerContent(
    alpha: Float,
    direction: Direction,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val cornerRadius = miniAppDimensionResource(R.dimen.mini_app_corner_radius)
    // The background is forced fully opaque so that the card's see-through look comes only from
    // the theme alpha, applied to the card by the alpha modifier and to the border through its
    // colour.
    val backgroundColor = colorResource(R.color.classic_background).copy(alpha = 1.0f)
    Card(
        modifier = modifier
            .border(
                width = 1.dp,
                color = colorResource(id = android.R.color.darker_gray).copy(alpha = alpha),
                shape = RoundedCornerShape(miniAppDimensionResource(R.dimen.mini_app_corner_radius)),
            )
            .alpha(alpha),
        shape = RoundedCornerShape(cornerRadius),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
    ) {
        // HORIZONTAL centres children vertically from the start edge; VERTICAL centres them
        // horizontally from the top.
        when (direction) {
            Direction.HORIZONTAL -> Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                content()
            }

            Direction.VERTICAL -> Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                content()
            }
        }
    }
}

@Composable
private fun EmptyContainer() {
    // A 1dp transparent box gives the hidden state something to animate to without taking visible
    // space.
    Box(
        modifier = Modifier
            .size(1.dp)
            .background(Color.Transparent),
    )
}
