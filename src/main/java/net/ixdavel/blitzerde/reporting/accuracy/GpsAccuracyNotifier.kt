package net.ixdavel.blitzerde.reporting.accuracy

/**
 * An Interface for a component that knows when the current location accuracy is sufficient
 * for reporting.
 */
interface GpsAccuracyNotifier {

    /**
     * Adds a listener that is informed about changes of the accuracy of the current location
     *
     * @param gpsAccuracyListener The listener to add.
     */
    fun addGpsAccuracyListener(gpsAccuracyListener: GpsAccuracyListener)

    /**
     * Gets whether the current GPS signal is sufficiently accurate for usage in the SDK.
     *
     * @return Sufficient accuracy or not.
     */
    val gpsAccurate: Boolean

    /**
     * Removes a listener that is informed about changes of the accuracy of the current location
     *
     * @param gpsAccuracyListener The listener to remove.
     */
    fun removeGpsAccuracyListener(gpsAccuracyListener: GpsAccuracyListener)

    /**
     * A Listener that is informed about changes of the accuracy of the current location
     */
    interface GpsAccuracyListener {

        /**
         * Called in case the GPS signal became sufficiently accurate
         */
        fun onGpsAccurate()

        /**
         * Called in case the GPS signal is no longer sufficiently accurate
         */
        fun onGpsInaccurate()
    }
}
