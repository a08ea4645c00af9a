/*
 * Stateful wrapper that turns the view model's state flow into Compose state and hands it, with
 * the caller's click handlers, to the ClassicScreen overload that takes a state value.
 */
package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

// Collects the screen state and wires the map callbacks to the view model.
@Composable
fun ClassicScreen(
    model: ClassicScreenViewModel = viewModel(),
    onReportClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onQuickSettingsClick: () -> Unit = {},
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: () -> Unit = {},
    onRadioClick: () -> Unit = {},
) {
    // Reading through the delegate subscribes this composable, so each new emission recomposes it
    // and passes the fresh value down.
    val state by model.state.collectAsState()
    // Keying remember on model keeps one lambda instance across recompositions and rebuilds it
    // only if the view model changes.
    val onMapReady = remember(model) { { view: MapView -> model.onMapReady(view) } }
    // The MapView argument is ignored; only the loaded Style reaches the view model.
    val onStyleReady = remember(model) { { _: MapView, style: Style -> model.onStyleReady(style) } }
    ClassicScreen(
        state = state,
        onReportClick = onReportClick,
        onMenuClick = onMenuClick,
        onQuickSettingsClick = onQuickSettingsClick,
        onSpeedClick = onSpeedClick,
        onStatusBarClick = onStatusBarClick,
        onWarningClick = onWarningClick,
        onDriveCastClick = onDriveCastClick,
        onRadioClick = onRadioClick,
        onMapCreated = onMapReady,
        onStyleLoaded = onStyleReady,
    )
}
