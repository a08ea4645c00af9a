package net.ixdavel.blitzerde.reporting

/**
 * A Listener that is informed about whether the SDK
 * is available in the moment.
 */
interface AvailabilityStateListener {
    /**
     * Called when the availability of the SDK changes.
     *
     * @param availabilityState The state the availability changed to.
     */
    fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState)
}
