package de.valsavik.infotainment.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import de.valsavik.infotainment.ui.metrics.MetricDispatcher

@Composable
internal fun recordMainViewMetric() {
    // Record the main view metric when the screen enters composition
    LaunchedEffect(Unit) {
        MetricDispatcher.increaseMetric("view.main")
    }
}
