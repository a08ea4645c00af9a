/*
 * Animates content in and out based on a nullable value: it is visible while target is non-null,
 * and the content lambda always receives the last non-null value, so the content stays drawn with
 * real data during the exit animation.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref

@Composable
inline fun <T> AnimatedNullableVisibility(
    target: T?,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    crossinline content: @Composable ((T) -> Unit),
) {
    // Keeps the last non-null value so the content can still be shown while animating out
    val cached = remember { Ref<T>() }.also {
        // Example: target goes from "A" to null; cached keeps "A", visible turns false, and the
        // exit transition still renders content("A").
        it.value = target ?: it.value
    }

    AnimatedVisibility(
        visible = target != null,
        modifier = modifier,
        enter = enter,
        exit = exit,
    ) {
        // This is null only before any non-null target has arrived, and in that case nothing is
        // drawn.
        cached.value?.let {
            content(it)
        }
    }
}
