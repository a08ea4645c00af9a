/*
 * Contract for subscribing to alert signals. When a handler fires an alert, each listener receives
 * the warning, its remaining distance and the alert level.
 */
package net.ixdavel.blitzerde.warnings.alerting

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning

interface AlertSignalHandler {

    fun addAlertSignalListener(alertSignalListener: AlertSignalListener)
    fun removeAlertSignalListener(alertSignalListener: AlertSignalListener)

    interface AlertSignalListener {
        fun onAlert(
            warning: Warning,
            distance: Length,
            signalLevel: Int
        )
    }
}
