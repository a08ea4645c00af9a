package com.ellavio.blitzerde.screens.classic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Every callback defaults to a no-op, so callers pass only the actions they handle. onInput is
 * forwarded as the layouts' text parameter.
 */
@Composable
fun ClassicScreen(
    state: ClassicScreenViewModel.UiState,
    onAction1: () -> Unit = {},
    onAction2: () -> Unit = {},
    onAction3: () -> Unit = {},
    onAction4: () -> Unit = {},
    onAction5: () -> Unit = {},
    onInput: (String) -> Unit = {},
    onAction6: () -> Unit = {},
    onAction7: () -> Unit = {}
) {
    // This runs on every recomposition.
    AppLogger.d { "Rendering ClassicScreen with state: $state" }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Reading LocalConfiguration here makes a rotation recompose this block and switch layouts
        // without any state change.
        val configuration =
            androidx.compose.ui.platform.LocalConfiguration.current
        val isLandscape =
            configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

        // Only ORIENTATION_LANDSCAPE picks the landscape layout; portrait and undefined
        // orientations fall through to the portrait layout.
        if (isLandscape) {
            // Landscape mode layout
            ClassicContentLandscape(
                state,
                onAction1 = onAction1,
                onAction2 = onAction2,
                onAction3 = onAction3,
                onAction4 = onAction4,
                onAction5 = onAction5,
                text = onInput,
                onAction6 = onAction6,
                onAction7 = onAction7
            )
        } else {
            // Portrait mode layout
            ClassicContentPortrait(
                state,
                onAction1 = onAction1,
                onAction2 = onAction2,
                onAction3 = onAction3,
                onAction4 = onAction4,
                onAction5 = onAction5,
                text = onInput,
                onAction6 = onAction6,
                onAction7 = onAction7
            )
        }
    }
}
