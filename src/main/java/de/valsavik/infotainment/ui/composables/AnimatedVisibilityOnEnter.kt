/*
 * Plays a one-time fade-and-scale entrance the first time the content is composed. Previews skip
 * the animation entirely. Fade and scale share the same duration and delay, so with a delay of 100
 * and a duration of 300 the content is fully shown at 400 ms, having grown from half size.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun AnimatedVisibilityOnEnter(
    durationMillis: Int = 300,
    delayMillis: Int = 0,
    content: @Composable () -> Unit,
) {
    val inspectionMode = LocalInspectionMode.current

    // Previews show the content directly, without the enter animation
    if (inspectionMode) {
        content()
    } else {
        // The state starts hidden with target visible, so AnimatedVisibility animates on first
        // composition; remember keeps it from restarting on recomposition.
        val state = remember {
            MutableTransitionState(false)
                .apply { targetState = true }
        }
        androidx.compose.animation.AnimatedVisibility(
            visibleState = state,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = durationMillis,
                    delayMillis = delayMillis,
                ),
            ) + scaleIn(
                animationSpec = tween(
                    durationMillis = durationMillis,
                    delayMillis = delayMillis,
                ),
                initialScale = 0.5f,
            ),
        ) {
            content()
        }
    }
}
