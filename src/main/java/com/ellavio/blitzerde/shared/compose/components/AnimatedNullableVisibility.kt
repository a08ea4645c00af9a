package com.ellavio.blitzerde.shared.compose.components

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

/**
 * Displays [content] if [value] is not null.
 * If [value] changes to null, keeps displaying the last non-null value until the view is closed.
 *
 * @param value The value to display. If null, the content is hidden.
 * @param content Composable for the last non-null value
 */
@Composable
fun <T> AnimatedNullableVisibility(
    value: T?,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    content: @Composable (T) -> Unit,
) {
    // A plain Ref holder, so writing it during composition never causes a recomposition.
    val last = remember { Ref<T>() }
    // A null value keeps the previous one, so content can still be drawn while the exit animation
    // hides it.
    last.value = value ?: last.value

    AnimatedVisibility(
        visible = value != null,
        modifier = modifier,
        enter = enter,
        exit = exit,
        content = {
            last.value?.let { content(it) }
        },
    )
}
