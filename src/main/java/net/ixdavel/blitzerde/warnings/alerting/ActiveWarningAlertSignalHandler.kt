/*
 * Turns active-warning updates into alert signals for registered listeners. shouldTriggerAlert
 * rejects a non-null update in four cases: the same warning was already alerted at this level or
 * higher, the previous alert is younger than alertMinAge, the matched segment or circle has no
 * notification, or the remaining distance lies outside the open range between the minimum and
 * maximum distance. An update that passes is stored in lastAlert before listeners are notified on
 * coroutineScope. A null update clears lastAlert.
 */
package net.ixdavel.blitzerde.warnings.alerting

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.blitzerde.warnings.finder.point.PointAlertWarningFinder

class ActiveWarningAlertSignalHandler(
    private val alertMinDistance: Length,
    private val alertMaxDistance: Length,
    private val alertMinAge: Duration,
    private val coroutineScope: CoroutineScope = MainScope()
) : AlertSignalHandler, WarningRepository.OnActiveWarningUpdatedListener {

    /**
     * This is the most recent alert fired. It drives the repeated-level and minimum-age checks.
     */
    private var lastAlert: Alert? = null
    /**
     * Because this is a set, registering the same listener twice keeps a single entry.
     */
    private val alertSignalListeners = mutableSetOf<AlertSignalHandler.AlertSignalListener>()

    override fun addAlertSignalListener(alertSignalListener: AlertSignalHandler.AlertSignalListener) {
        alertSignalListeners.add(alertSignalListener)
    }

    override fun removeAlertSignalListener(alertSignalListener: AlertSignalHandler.AlertSignalListener) {
        alertSignalListeners.remove(alertSignalListener)
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        if (result != null) {
            updateAlerts(result)
        } else {
            // Once this is cleared, the next warning, even the same one, is not held back by the
            // level or age checks.
            lastAlert = null
        }
    }

    private fun updateAlerts(result: WarningRepository.ActiveWarningFinder.Result) {
        if (shouldTriggerAlert(lastAlert, result)) {
            // This is recorded before launching, so an update that arrives before the coroutine
            // runs already sees it and is suppressed.
            lastAlert = Alert(result.warning.id, result.alertLevel, Timestamp.now())
            // Listeners run on coroutineScope, which is MainScope by default, rather than on the
            // caller's thread.
            coroutineScope.launch {
                SdkLogger.i(TAG) { "Triggering alert for [${result.warning.loggingLabel}] with AlertLevel[${result.alertLevel}]" }
                alertSignalListeners.forEach { it.onAlert(result.warning, result.remainingDistance, result.alertLevel) }
            }
        }
    }

    private fun shouldTriggerAlert(currentAlert: Alert?, result: WarningRepository.ActiveWarningFinder.Result): Boolean {

        if (isAlertAlreadyTriggered(currentAlert, result)) {
            SdkLogger.i(TAG) { "AlertLevel[${result.alertLevel}] has already been alerted for [${result.warning.loggingLabel}]" }
            return false
        }

        if (!isPreviousAlertOldEnough(currentAlert)) {
            val prevAlertAge = currentAlert?.timestamp?.let { Timestamp.now().delta(it) }
            SdkLogger.i(TAG) { "Previous alert has been trigger ${prevAlertAge?.inWholeMilliseconds}ms ago - must be older than ${alertMinAge.inWholeMilliseconds}ms" }
            return false
        }

        if (!hasNotification(result)) {
            SdkLogger.i(TAG) { "[${result.warning.loggingLabel}] does not contain a notification" }
            return false
        }

        // Both bounds are exclusive. With a minimum of 50 m and a maximum of 500 m, a distance of
        // exactly 50 m or 500 m gives no alert, while 120 m does.
        val isDistanceTriggered = result.remainingDistance > alertMinDistance && result.remainingDistance < alertMaxDistance
        if (!isDistanceTriggered) {
            SdkLogger.i(TAG) { "Distance[${result.remainingDistance}] of [${result.warning.loggingLabel}] is not in range [${alertMinDistance.inMeters.roundToInt()}m, ${alertMaxDistance.inMeters.roundToInt()}m]" }
        }

        return isDistanceTriggered
    }

    private fun isAlertAlreadyTriggered(
        currentAlert: Alert?,
        result: WarningRepository.ActiveWarningFinder.Result
    ) = currentAlert != null && currentAlert.warningId == result.warning.id && result.alertLevel >= currentAlert.notifiedAlertLevel

    private fun hasNotification(result: WarningRepository.ActiveWarningFinder.Result): Boolean {
        val notificationType = when (result) {
            is LineAlertWarningFinder.SegmentResult -> {
                result.match.segment.notificationType
            }

            is PointAlertWarningFinder.PointResult -> {
                result.activeCircle.notificationType
            }

            else -> {
                // A result of any other type counts as having a notification.
                Warning.AlertInfo.Type.NotificationType.ACOUSTIC
            }
        }
        return notificationType != Warning.AlertInfo.Type.NotificationType.NONE

    }

    private fun isPreviousAlertOldEnough(alert: Alert?): Boolean {
        // The age check ignores warning ids. With alertMinAge set to 3 s, an alert fired 2 s ago
        // blocks even a different warning.
        return alert == null || Timestamp.now().delta(alert.timestamp) >= alertMinAge
    }

    private data class Alert(
        val warningId: String,
        val notifiedAlertLevel: Int,
        val timestamp: Timestamp
    )

    private companion object {
        const val TAG = "ActiveWarningAlertSignalHandler"
    }
}
