/*
 * Derives a single availability state from four sources (GPS enabled, GPS accuracy, server
 * connection and movement) and notifies registered listeners when that state changes. The
 * constructor subscribes to all four sources and computes the first state. Each source callback
 * ignores its argument and recomputes from the sources' current values, so the result never
 * depends on which event arrived.
 */
package net.ixdavel.blitzerde.reporting

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.reporting.movement.MovementTracker

/**
 * An implementation of the ReportingAvailabilityTracker that listens to updates from other
 * components via listeners and updates its state accordingly.
 */
internal class NotifyingReportingAvailabilityTracker(
        private val blitzerdeClient: BlitzerdeClient,
        private val gpsAccuracyNotifier: GpsAccuracyNotifier,
        private val movementTracker: MovementTracker,
        private val gpsStateProvider: GpsStateProvider
) : ReportingAvailabilityTracker,
        BlitzerdeClient.OnConnectionStateChangedListener,
        GpsAccuracyNotifier.GpsAccuracyListener,
        MovementTracker.MovementListener,
        GpsStateProvider.OnGpsStateChangeListener {

    /**
     * The LinkedHashSet ignores duplicate registrations and notifies listeners in registration
     * order; it is declared before init, so it already exists when the first update runs.
     */
    private val availabilityStateListeners: MutableSet<AvailabilityStateListener> = LinkedHashSet()
    override var availabilityState: AvailabilityState = AvailabilityState.UNAVAILABLE_NO_YET_MOVED
        /**
         * Listeners hear only real changes, so recomputing with unchanged inputs notifies nobody,
         * while the debug log still runs on every assignment.
         */
        private set(value) {
            val changed = field != value
            field = value
            SdkLogger.d(TAG) { "Updating AvailabilityState($availabilityState)" }
            if (changed) {
                for (listener in availabilityStateListeners) {
                    listener.onAvailabilityStateChanged(value)
                }
            }
        }

    /**
     * Registering with every source before computing keeps the state current through later
     * callbacks; no listener is registered yet, so this first computation notifies nobody.
     */
    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        gpsAccuracyNotifier.addGpsAccuracyListener(this)
        movementTracker.addMovementListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        updateAvailability()
    }

    override fun addAvailabilityState(availabilityStateListener: AvailabilityStateListener) {
        availabilityStateListeners.add(availabilityStateListener)
    }

    override fun removeAvailabilityState(availabilityStateListener: AvailabilityStateListener) {
        availabilityStateListeners.remove(availabilityStateListener)
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        updateAvailability()
    }

    override fun onGpsAccurate() {
        updateAvailability()
    }

    override fun onGpsInaccurate() {
        updateAvailability()
    }

    override fun onMoved() {
        updateAvailability()
    }

    override fun onStateChanged(enabled: Boolean) {
        updateAvailability()
    }

    override fun updateAvailability() {
        SdkLogger.d(TAG) {
            "Connected:${blitzerdeClient.connected} " +
                    "GpsEnabled:${gpsStateProvider.enabled} " +
                    "GpsAccurate:${gpsAccuracyNotifier.gpsAccurate} " +
                    "Moved:${movementTracker.moved}"
        }

        // Branches are checked in order and the first failing condition wins: with GPS disabled
        // and no connection, the state is UNAVAILABLE_GPS_DISABLED, and AVAILABLE needs all four
        // checks to pass.
        availabilityState = when {
            !gpsStateProvider.enabled -> AvailabilityState.UNAVAILABLE_GPS_DISABLED
            !gpsAccuracyNotifier.gpsAccurate -> AvailabilityState.UNAVAILABLE_GPS_INACCURATE
            !blitzerdeClient.connected -> AvailabilityState.UNAVAILABLE_NO_INTERNET
            !movementTracker.moved -> AvailabilityState.UNAVAILABLE_NO_YET_MOVED
            else -> AvailabilityState.AVAILABLE
        }
    }

    /**
     * Sets the initial state without reading the sources and notifies listeners if it differed;
     * the next source callback or updateAvailability call recomputes it.
     */
    override fun reset() {
        availabilityState = AvailabilityState.UNAVAILABLE_NO_YET_MOVED
    }

    private companion object {
        const val TAG = "NotifyingReportingAvailabilityTracker"
    }
}
