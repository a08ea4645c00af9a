@file:JvmName("MetricDispatcherKt")

package de.valsavik.infotainment.ui.metrics

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Same as Compose's clickable modifier but also increases the given ui metric key on click
 */
fun Modifier.clickableWithMetric(
    metricKey: String,
    properties: Array<Pair<String, Any>> = emptyArray(),
    onClick: () -> Unit
): Modifier = this.clickable {
    // The metric is counted before onClick runs, so a click is recorded even if onClick throws.
    MetricDispatcher.increaseMetric(metricKey, *properties)
    onClick()
}
