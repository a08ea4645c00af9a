package net.ixdavel.blitzerde.core.common.warning

import kotlin.math.roundToInt
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length

/**
 * Handler reacting on alerts.
 */
class WarningHandler(
    private val warningDispatcher: WarningDispatcher,
    private val filterProvider: FilterProvider,
) : AlertSignalHandler.AlertSignalListener {
    override fun onAlert(warning: Warning, distance: Length, signalLevel: Int) {
        // This is logged for every alert, including ones filtered out below, with the distance
        // rounded to whole meters.
        GMLog.d(
            "Type: " + warning.type.javaClass.simpleName + "_" + warning.id + " Level: "
                    + signalLevel + " Distance: " + distance.inMeters()
                .roundToInt() + " " + warning.alertInfo
        )
        // Disabled warnings are only logged at info level and never reach the dispatcher.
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
     * Check if the user guidance (visualization or sound) for warnings of that type is activated in the internal
     * preferences
     *
     * @param warning Warning of alert.
     * @return True if the warning is enabled.
     */
    private fun isAllowedInPreferences(warning: Warning): Boolean {
        return filterProvider.isEnabled(warning)
    }

    private companion object {
        const val TAG = "WarningHandler"
    }
}
