package net.ixdavel.blitzerde.reporting

/**
 * A class that provides information about the availability of the SDK at any time
 * as well as Listeners that can be informed about changes in this availability.
 */
interface ReportingAvailabilityTracker {
    /**
     * Adds a listener that is informed about changes in the availability of the SDK.
     *
     * @param availabilityStateListener The listener to add.
     */
    fun addAvailabilityState(availabilityStateListener: AvailabilityStateListener)

    /**
     * Update the availability.
     */
    fun updateAvailability()

    /**
     * Gets the current availability of the SDK.
     *
     * @return The availability.
     */
    val availabilityState: AvailabilityState

    /**
     * Removes a listener that is informed about changes in the availability of the SDK.
     *
     * @param availabilityStateListener The listener to remove.
     */
    fun removeAvailabilityState(availabilityStateListener: AvailabilityStateListener)

    /**
     * Resets the availability to its initial state.
     */
    fun reset()

    /**
     * The available states of the SDK.
     */
    enum class AvailabilityState {
        /** There are no restrictions */
        AVAILABLE,

        /** The SDK will not work because GPS is disabled. */
        UNAVAILABLE_GPS_DISABLED,

        /** The SDK will not work because the current GPS signal is inaccurate. */
        UNAVAILABLE_GPS_INACCURATE,

        /** No active Internet connection */
        UNAVAILABLE_NO_INTERNET,

        /** The SDK will not work because the user has not yet moved. */
        UNAVAILABLE_NO_YET_MOVED
    }
}
