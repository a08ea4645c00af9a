package com.ellavio.blitzerde.screens.classic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel

// Collects the view-model state and passes it, together with the callbacks, to the
// overload that draws the classic screen.
@Composable
fun ClassicScreen(
    model: ClassicScreenViewModel = viewModel(),
    onAction1: () -> Unit = {},
    onAction2: () -> Unit = {},
    onAction3: () -> Unit = {},
    onAction4: () -> Unit = {},
    onAction5: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    onAction6: () -> Unit = {},
    onAction7: () -> Unit = {},
) = ClassicScreen(
    model.state.collectAsState().value,
    onAction1,
    onAction2,
    onAction3,
    onAction4,
    onAction5,
    onValueChange,
    onAction6,
    onAction7,
)
