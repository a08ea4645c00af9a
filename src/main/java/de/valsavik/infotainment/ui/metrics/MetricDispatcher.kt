package de.valsavik.infotainment.ui.metrics

import com.ellavio.blitzerde.shared.logging.AppLogger
import de.valsavik.infotainment.core.InfotainmentComponent

/**
 * Helper class used as a dispatcher to publish metric requests to the core module.
 */
object MetricDispatcher {
    var infotainmentComponent: InfotainmentComponent? = null

    fun increaseMetric(key: String, vararg properties: Pair<String,Any>) {
        // Until a component is assigned, metrics are not queued but dropped and logged; with
        // duplicate property names, toMap keeps the last pair.
        infotainmentComponent?.let {
            it.increaseMetric(key, properties.toMap())
        } ?: run {
            AppLogger.i { "Tried to increase metric '$key' but InfotainmentComponent is null" }
        }
    }
}
