/*
 * Receives alerts from AlertSignalHandler and logs each one. It forwards an alert to the injected
 * WarningDispatcher only when FilterProvider enables that warning. Otherwise it logs an info line
 * and drops the alert.
 */
package net.ixdavel.blitzerde.warning

import kotlin.math.roundToInt

import net.ixdavel.blitzerde.communication.grpc.FilterProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length

class WarningHandler(
    private val warningDispatcher: WarningDispatcher,
    private val filterProvider: FilterProvider
) : AlertSignalHandler.AlertSignalListener {

    private companion object {
        const val TAG = "WarningHandler"
    }

    override fun onAlert(warning: Warning, distance: Length, signalLevel: Int) {

        // Distance is logged rounded to whole meters, so 149.6 m appears as 150.
        GMLog.d(
            "Type: " + warning.type.javaClass.simpleName +
                    "_" + warning.id +
                    " Level: " + signalLevel +
                    " Distance: " + distance.inMeters()
                .roundToInt() + " " + warning.alertInfo
        )

        if (isAllowedInPreferences(warning)) {
            warningDispatcher.dispatch(warning, distance, signalLevel)
        } else {
            GMLog.i(
                TAG,
                "Alert disabled for " + warning.id + " of type " + warning.type.javaClass.simpleName
            )
        }
    }

    /**
     * The decision is made per call by FilterProvider.isEnabled and nothing is cached here, so a
     * changed preference applies to the next alert.
     */
    private fun isAllowedInPreferences(warning: Warning): Boolean {
        return filterProvider.isEnabled(warning)
    }
}
