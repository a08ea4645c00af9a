/*
 * Registers one object as a listener on the SDK, on its warning repository, GPS accuracy notifier,
 * alert signal handler and confirmation repository, and on the client, then writes one info-level
 * log line per callback. All registration happens in the constructor, so events are logged from
 * creation onward, and this class removes no listener. Each callback only formats its arguments
 * into a message under a shared tag. Active-warning results go through a file-private formatter,
 * so entering and update events log the same fields.
 */
package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.alerting.AlertSignalHandler

class BlitzerdeSdkListenerLogger(
    blitzerdeSdk: BlitzerdeSdk,
    blitzerdeClient: BlitzerdeClient
) : AvailabilityStateListener,
    LocationUpdateListener,
    WarningRepository.ActiveWarningListener,
    WarningRepository.OnActiveWarningUpdatedListener,
    BaseRepository.Listener<Warning>,
    GpsAccuracyNotifier.GpsAccuracyListener,
    AlertSignalHandler.AlertSignalListener,
    ConfirmationRepository.ConfirmationListener,
    BlitzerdeClient.ActiveUserCountChangedListener,
    BlitzerdeClient.WarningUpdatedListener,
    BlitzerdeClient.OnConnectionStateChangedListener {

    /**
     * Partition updates go to this separate object rather than to the class itself; this object is
     * what gets registered with the client in init.
     */
    private val partitionUpdatedListener: BlitzerdeClient.PartitionUpdatedListener =
        object : BlitzerdeClient.PartitionUpdatedListener {
            /**
             * PartitionUpdatedListener interface
             */
            override fun onUpdate(partitions: List<Partition>) {
                // Only the number of partitions is logged, not their contents.
                SdkLogger.i(TAG) {
                    "onPartitionsUpdated: ${partitions.size}"
                }
            }
        }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so
     * partitionUpdatedListener is already set when it is passed to the client below.
     */
    init {
        // BlitzerdeSdk
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.warningRepository.addWarningListener(this)
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        // The same repository receives this object three times, once per listener kind: entering
        // and leaving events, active-warning updates, and whole-repository updates through the
        // generic BaseRepository listener.
        blitzerdeSdk.warningRepository.addListener(this)
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.alertSignalHandler.addAlertSignalListener(this)
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)

        // BlitzerdeClient
        blitzerdeClient.addActiveUserCountChangedListener(this)
        blitzerdeClient.addPartitionUpdatedListener(partitionUpdatedListener)
        blitzerdeClient.addWarningUpdatedListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
    }

    /**
     * AvailabilityStateListener interface
     */
    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        // The message is passed as a lambda, so the string is built only if SdkLogger invokes it.
        SdkLogger.i(TAG) {
            "onReportAvailabilityStateChanged: $availabilityState"
        }
    }

    /**
     * LocationUpdateListener interface
     */
    override fun onLocationUpdated(location: Location) {
        SdkLogger.i(TAG) {
            "onLocationUpdated: $location"
        }
    }

    /**
     * ActiveWarningListener interface
     */
    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        SdkLogger.i(TAG) {
            "onEnteringActiveWarning: " + result.toLogString()
        }
    }

    /**
     * This callback has no arguments, so only the event name is logged.
     */
    override fun onLeavingLeavingActiveWarning() {
        SdkLogger.i(TAG) {
            "onLeavingLeavingActiveWarning"
        }
    }

    /**
     * OnActiveWarningUpdatedListener interface
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        // A null result is skipped entirely, so an update without an active warning produces no
        // log line.
        result?.let {
            SdkLogger.i(TAG) {
                "onActiveWarningUpdated: " + it.toLogString()
            }
        }
    }

    /**
     * Listener interface
     */
    override fun onRepositoryUpdated(data: List<Warning>) {
        // Only the size is logged; for example, a repository holding 12 warnings gives
        // "onWarningRepositoryUpdated: 12 elements".
        SdkLogger.i(TAG) {
            "onWarningRepositoryUpdated: ${data.size} elements"
        }
    }

    /**
     * GpsAccuracyListener interface
     */
    override fun onGpsAccurate() {
        SdkLogger.i(TAG) {
            "onGpsAccurate"
        }
    }

    override fun onGpsInaccurate() {
        SdkLogger.i(TAG) {
            "onGpsInaccurate"
        }
    }

    /**
     * AlertSignalListener interface
     */
    override fun onAlert(warning: Warning, distance: Length, signalLevel: Int) {
        // The warning appears as its logging label, followed by the distance and the integer
        // signal level as received.
        SdkLogger.i(TAG) {
            "onAlert: ${warning.getLoggingLabel()}, $distance, $signalLevel"
        }
    }

    /**
     * ConfirmationListener interface
     */
    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRepository.ConfirmationRequest) {
        SdkLogger.i(TAG) {
            "onConfirmationNeeded: ${confirmationRequest.warning.getLoggingLabel()}"
        }
    }

    /**
     * ActiveUserCountChangedListener interface
     */
    override fun onActiveUserCountChanged(userCount: Long) {
        SdkLogger.i(TAG) {
            "onActiveUserCountChanged: $userCount"
        }
    }

    /**
     * WarningUpdatedListener interface
     */
    override fun onUpdate(
        updatedWarnings: List<Warning>,
        removedWarnings: List<String>
    ) {
        // Updated warnings arrive as objects and removals as strings, and both are reduced to
        // counts; for example, 3 and 1 give "3 added|updated, 1 removed".
        SdkLogger.i(TAG) {
            "onWarningsUpdated: ${updatedWarnings.size} added|updated, ${removedWarnings.size} removed"
        }
    }

    /**
     * OnConnectionStateChangedListener interface
     */
    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        SdkLogger.i(TAG) {
            "onConnectionStateChanged: $connectionState"
        }
    }

    /**
     * This one tag is shared by every log call in the class, including the anonymous partition
     * listener.
     */
    private companion object {
        const val TAG = "BlitzerdeSdkListenerLogger"
    }
}

/**
 * The label comes first, then remaining distance and alert level in their own string forms; this
 * function is visible only within this file.
 */
private fun WarningRepository.ActiveWarningFinder.Result.toLogString(): String {
    return "${warning.getLoggingLabel()}, remainingDistance=$remainingDistance, alertLevel=$alertLevel"
}
