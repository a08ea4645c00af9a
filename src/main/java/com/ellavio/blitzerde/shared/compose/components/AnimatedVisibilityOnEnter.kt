/*
 * Plays a one-time fade-and-scale-in animation when the content first enters composition, and
 * skips it in inspection mode so the content renders immediately.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun AnimatedVisibilityOnEnter(
    durationMillis: Int = 300,
    delayMillis: Int = 0,
    content: @Composable () -> Unit,
) {
    // Previews show the content directly, without the enter animation
    if (LocalInspectionMode.current) {
        content()
        return
    }

    // Starting at false with target true makes AnimatedVisibility run the enter transition on
    // first composition; remember keeps this state, so recomposition does not replay it.
    val animationState = remember { MutableTransitionState(false).also { it.targetState = true } }

    // Fade and scale share one timing, so with defaults both run together over 300 ms, scaling up
    // from half size.
    AnimatedVisibility(
        visibleState = animationState,
        enter = fadeIn(animationSpec = tween(durationMillis = durationMillis, delayMillis = delayMillis))
            + scaleIn(
                animationSpec = tween(durationMillis = durationMillis, delayMillis = delayMillis),
                initialScale = 0.5f
            ),
    ) { content() }
}
