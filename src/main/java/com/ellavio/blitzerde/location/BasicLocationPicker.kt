package com.ellavio.blitzerde.location

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location

/**
 * Compares two locations and determines which one is more accurate and current.
 */
@Singleton
class BasicLocationPicker @Inject constructor() {

    private companion object {

        // Time delta after which a newer location is considered a better fix in any case.
        const val MAX_TIME_DELTA_SEC = 5

        // Max accuracy delta (in meters) for a newer location to still be considered a better fix.
        const val MAX_ACCURACY_DELTA = 30
    }

    /**
     * Decides which one of the two provided locations should be used.
     *
     * @param currentBestLocation currently used location.
     * @param newLocation new location update.
     * @return returns one of the two provided locations, depending on which one has a higher
     * probability for being better.
     */
    fun getBestLocation(currentBestLocation: Location?, newLocation: Location): Location {

        if (currentBestLocation == null) {
            // A new location is always better than no location.
            return newLocation
        }

        if (isBetterLocation(currentBestLocation, newLocation)) {
            return newLocation
        }

        return currentBestLocation
    }

    /**
     * Checks if `newLocation` is more appropriate as the current best location (`currentBestLocation`).
     */
    private fun isBetterLocation(currentBestLocation: Location?, newLocation: Location): Boolean {

        // Always return true if currentBestLocation is null.
        if (currentBestLocation == null) {
            return true
        }

        // Timestamps are milliseconds, so a 7000 ms gap becomes 7 s and counts as significantly
        // newer than the 5 s limit.
        val timeDelta = newLocation.timestamp - currentBestLocation.timestamp
        val isSignificantlyNewer = timeDelta.toDuration(DurationUnit.MILLISECONDS) > MAX_TIME_DELTA_SEC.toDuration(DurationUnit.SECONDS)
        val isNewer = timeDelta > 0


        // Check whether the new location fix is more or less accurate
        val accuracyDelta = getAccuracyDeltaMeters(currentBestLocation.accuracy, newLocation.accuracy)
        // Both flags are null when either accuracy is unknown, so a newer fix without accuracy
        // still passes the "!= true" check below.
        val isMoreAccurate = accuracyDelta?.let { it < 0 }
        val isSignificantlyLessAccurate = accuracyDelta?.let { it > MAX_ACCURACY_DELTA }

        // Check if the old and new location are from the same provider
        val isFromSameProvider = newLocation.provider.equals(
            currentBestLocation.provider,
        )

        // Order matters: a more accurate fix wins even when it is older than the current one.
        if (isMoreAccurate == true) {
            return true
        } else if (isNewer && isSignificantlyLessAccurate != true) {
            return true
        } else if (isNewer && isFromSameProvider) {
            return true
        }
        // Reached when the new fix is not more accurate and is either not newer or more than 30 m
        // worse from another provider; it still wins once it is over 5 s newer.
        return isSignificantlyNewer
    }

    /**
     * Negative means the new fix is more accurate, e.g. old 20 m and new 55 m gives 35, above the
     * 30 m limit.
     */
    private fun getAccuracyDeltaMeters(currentBestAccuracy: Length?, newAccuracy: Length?): Double? {
        return if (currentBestAccuracy == null || newAccuracy == null) {
            null
        } else {
            newAccuracy.inMeters - currentBestAccuracy.inMeters
        }
    }
}
