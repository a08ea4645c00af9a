/*
 * Receives alert signals, logs each one at debug level, and passes the warning on only when the
 * filter provider reports it enabled; otherwise it logs an info line and drops it. The handler
 * keeps no state, so each decision rests on the filter at the moment of the alert.
 */
package com.ellavio.blitzerde.shared.warning

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler
import kotlin.math.roundToInt

/**
 * This class handles alerts, if a warning passes filter criteria we pass it on
 * to the [warningDispatcher]
 *
 */
class WarningHandler(
    private val warningDispatcher: WarningDispatcher,
    private val filterProvider: FilterProvider,
) : AlertSignalHandler.AlertSignalListener {
    override fun onAlert(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
    ) {
        // The debug line is written before filtering, so disabled warnings still appear with their
        // level and rounded distance.
        AppLogger.d {
            "Type: ${warning.type.javaClass.simpleName}_${warning.id} " +
                "Level: $signalLevel " +
                "Distance: ${distance.inMeters.roundToInt()} ${warning.alertInfo}"
        }
        if (isAllowedInPreferences(warning)) {
            warningDispatcher.dispatch(warning, distance, signalLevel)
        } else {
            AppLogger.i(TAG) { "Alert disabled for ${warning.id} of type ${warning.type.javaClass.simpleName}" }
        }
    }

    private fun isAllowedInPreferences(warning: Warning): Boolean = filterProvider.isEnabled(warning)

    private companion object {
        private const val TAG = "WarningHandler"
    }
}
