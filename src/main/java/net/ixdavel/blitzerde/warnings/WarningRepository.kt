/*
 * Abstract repository of Warning items that also receives warning updates from BlitzerdeClient.
 * Implementations take location updates, manage two kinds of listeners and expose the currently
 * active warning as an ActiveWarningFinder.Result, or null when there is none. ActiveWarningFinder
 * pairs a location with a warning list and returns that result, which holds the warning, its alert
 * type, remaining distance and alert level.
 */
package net.ixdavel.blitzerde.warnings

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning

abstract class WarningRepository(
    logTag: String,
    warnings: List<Warning>
) : BaseRepository<Warning>(
    logTag,
    warnings
), BlitzerdeClient.WarningUpdatedListener {

    abstract fun addOnActiveWarningUpdatedListener(listener: OnActiveWarningUpdatedListener)
    abstract fun removeOnActiveWarningUpdatedListener(listener: OnActiveWarningUpdatedListener)
    abstract fun addWarningListener(listener: ActiveWarningListener)
    abstract fun removeWarningListener(listener: ActiveWarningListener)
    abstract fun updateLocation(location: Location)
    abstract val activeWarning: ActiveWarningFinder.Result?

    fun getWarningById(warningId: String): Warning? {
        // A linear scan over the inherited data. If ids repeat, the first match wins, and an
        // unknown id yields null.
        return data.firstOrNull { it.id == warningId }
    }

    interface ActiveWarningListener {
        fun onEnteringActiveWarning(result: ActiveWarningFinder.Result)
        fun onLeavingLeavingActiveWarning()
    }

    interface OnActiveWarningUpdatedListener {
        fun onActiveWarningUpdated(result: ActiveWarningFinder.Result?)
    }

    interface ActiveWarningFinder {

        /**
         * A null result means no warning is active at this location.
         * ActiveWarningAlertSignalHandler reacts to a null result by forgetting its last alert.
         */
        fun find(location: Location, warnings: List<Warning>): Result?

        open class Result(
            val warning: Warning,
            val type: Warning.AlertInfo.Type,
            val remainingDistance: Length,
            val alertLevel: Int
        )
    }
}
