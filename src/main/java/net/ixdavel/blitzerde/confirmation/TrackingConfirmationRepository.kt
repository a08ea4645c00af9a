/*
 * Tracks warnings that carry a confirmation condition and turns a completed approach into a timed
 * confirmation request. The active-warning callback registers such warnings, and each location
 * update checks the active warning's remaining distance against the condition's max and min
 * pre-distances. Once both have been passed, the warning is marked triggered. A coroutine then
 * waits the condition's delay, publishes a ConfirmationRequest on the state flow and notifies
 * listeners. A second job waits the expiration delay and, if that request is still open, answers
 * it as IGNORED through confirmWarning, which clears the request and cancels the pending job.
 */
package net.ixdavel.blitzerde.confirmation

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel
import net.ixdavel.blitzerde.warnings.WarningRepository

/**
 * Tracks warnings that carry a ConfirmationCondition while they are approached.
 * Once both pre-distances of a tracked warning have been reached, a confirmation request is scheduled,
 * and if it is not answered within the expiration delay, the warning is reported as ignored.
 *
 * Once a confirmation is triggered, it is not triggered again for the same tracked warning.
 */
class TrackingConfirmationRepository(
        private val warningRepository: WarningRepository,
        private val blitzerdeClient: BlitzerdeClient,
        internal var expirationDelay: Duration,
        private val scope: CoroutineScope = MainScope()) : ConfirmationRepository,
        WarningRepository.ActiveWarningListener {

    private companion object {
        const val TAG = "TrackingConfirmationRepository"
    }

    /**
     * The setter cancels the previous job whenever a different job or null is assigned, so at most
     * one auto-ignore is pending. A new request therefore cancels the auto-ignore of the one it
     * replaces.
     */
    private var scheduledAutoIgnore: Job? = null
    set(value) {
        if(scheduledAutoIgnore != value) scheduledAutoIgnore?.cancel()
        field = value
    }

    /**
     * Nothing here removes ids from this set, so hasConfirmationBeenTriggeredYet stays true even
     * after the entry has left trackedWarnings.
     */
    private val triggeredConfirmation = mutableSetOf<String>()

    /**
     * Keyed by warning id. The values are immutable copies that each update replaces.
     */
    private val trackedWarnings = mutableMapOf<String, TrackedWarning>()

    private val confirmationListeners = mutableSetOf<ConfirmationRepository.ConfirmationListener>()

    private val _confirmationRequest = MutableStateFlow<ConfirmationRepository.ConfirmationRequest?>(null)

    override var confirmationRequest: StateFlow<ConfirmationRepository.ConfirmationRequest?> = _confirmationRequest.asStateFlow()

    override suspend fun confirmWarning(confirmationData: BlitzerdeClient.ConfirmationData) {
        // A null request also fails this check, so a late or duplicate confirmation throws before
        // any state changes.
        if (this.confirmationRequest.value?.warning?.id != confirmationData.warningId) {
            throw Exception("Confirmed warning ${confirmationData.warningId} does not match request warning [${confirmationRequest.value}]")
        }
        // Clearing the request first makes a waking auto-ignore job fail its id check. Assigning
        // null on the next line cancels that job through the setter.
        _confirmationRequest.update { null }
        scheduledAutoIgnore = null
        SdkLogger.d(TAG) { "Confirmed warning ${confirmationData.warningId}" }
        return blitzerdeClient.confirmWarning(confirmationData)
    }

    override fun addConfirmationListener(confirmationListener: ConfirmationRepository.ConfirmationListener) {
        this.confirmationListeners.add(confirmationListener)
    }

    override fun removeConfirmationListener(confirmationListener: ConfirmationRepository.ConfirmationListener) {
        this.confirmationListeners.remove(confirmationListener)
    }

    override fun hasConfirmationBeenTriggeredYet(id: String): Boolean {
        return triggeredConfirmation.contains(id)
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        result.warning.alertInfo.confirmationCondition?.let {
            // getOrPut keeps an existing entry, so its reached and triggered flags survive
            // re-entering the warning. Warnings without a confirmation condition are never
            // tracked.
            val trackedWarning = trackedWarnings.getOrPut(result.warning.id) {
                TrackedWarning(result.warning, it)
            }
            SdkLogger.i(TAG) { "Adding tracked warning ${trackedWarning.warning.loggingLabel}" }
        }

    }

    override fun onLeavingLeavingActiveWarning() {
    }

    // The app hands each fix on in a coroutine of its own, so two may arrive at once; one at a time,
    // a warning is marked as triggered before the next update reads it.
    @Synchronized
    override fun updateLocation(location: Location) {
        SdkLogger.d(TAG) { "Updating location to ${location.latLng}" }
        val activeWarning = warningRepository.activeWarning

        // Iterates over a snapshot because the loop body writes entries back into the map.
        trackedWarnings.values.toList()
                .filter { isUpdatePossible(it, activeWarning) }
                .forEach {
                    // Only the currently active warning yields a distance. Any other entry gets
                    // null and is left unchanged.
                    val distanceToWarning = getWarningDistance(it, activeWarning)
                    if (distanceToWarning != null) {
                        val updatedTrackedWarning = updateProperties(it, distanceToWarning)
                        trackedWarnings[updatedTrackedWarning.warning.id] = updatedTrackedWarning
                        SdkLogger.i(TAG) { "[${updatedTrackedWarning.warning.loggingLabel}] updated - distance= $distanceToWarning, preDistanceMaxReached = ${updatedTrackedWarning.preDistanceMaxReached}, preDistanceMinReached = ${updatedTrackedWarning.preDistanceMinReached}" }
                        if (updatedTrackedWarning.confirmationNeeded) {
                            scheduleConfirmationRequest(updatedTrackedWarning)
                        }
                    }
                }
    }

    private fun scheduleConfirmationRequest(trackedWarning: TrackedWarning) {
        SdkLogger.i(TAG) { "Scheduling confirmation for ${trackedWarning.warning.loggingLabel} in ${trackedWarning.warning.alertInfo.confirmationCondition?.delayMs}ms" }
        // The triggered flag is set now, not after the delay, so later updates are excluded by
        // isUpdatePossible and cannot schedule a second request.
        trackedWarnings[trackedWarning.warning.id] = trackedWarning.copy(confirmationTriggered = true)
        triggeredConfirmation.add(trackedWarning.warning.id)
        scope.launch {
            delay(trackedWarning.confirmationCondition.delayMs.toDuration(DurationUnit.MILLISECONDS))

            // After the delay the entry is dropped. Entering the warning again creates a fresh
            // entry with cleared flags.
            trackedWarnings.remove(trackedWarning.warning.id)
            SdkLogger.i(TAG) { "Removing ${trackedWarning.warning.loggingLabel} from tracked warnings" }

            // The expiry is computed from expirationDelay as it stands when the delay ends. For
            // example, with delayMs 3000 and expirationDelay 10 s, the request appears 3 s after
            // triggering and expires at that moment plus 10 s.
            val confirmationRequest = ConfirmationRepository.ConfirmationRequest(trackedWarning.warning, Timestamp.now().plus(expirationDelay))
            // The emitted request replaces any request still open for another warning.
            _confirmationRequest.emit(confirmationRequest)
            SdkLogger.d(TAG) { "Warning needing confirmation: ${trackedWarning.warning.id}" }

            // Listeners are called on the main dispatcher, whatever dispatcher the scope uses.
            withContext(Dispatchers.Main) {
                confirmationListeners.forEach {
                    it.onConfirmationNeeded(confirmationRequest)
                }
            }
            // Uses the same duration as the expiry timestamp, so the auto-ignore fires when the
            // request expires.
            scheduleIgnoreOnExpire(trackedWarning.warning.id, expirationDelay)
        }
    }


    private fun scheduleIgnoreOnExpire(warningId: String, expirationDelay: Duration) {
        SdkLogger.d(TAG) { "Scheduling auto ignore for warning $warningId" }
        scheduledAutoIgnore = scope.launch {
            delay(expirationDelay)
            if (!isActive) return@launch
            // Does nothing if the request was answered or replaced by one for another warning in
            // the meantime.
            if (warningId != _confirmationRequest.value?.warning?.id) return@launch
            SdkLogger.d(TAG) { "No confirmation received for $warningId -> sending Ignored" }
            // A failed auto-ignore is only logged, so the error does not escape into the scope.
            // confirmWarning cancels this very job (scheduledAutoIgnore = null), so its call to the
            // client runs NonCancellable.
            try {
                withContext(NonCancellable) {
                    confirmWarning(BlitzerdeClient.ConfirmationData(warningId, BlitzerdeClient.ConfirmationStatus.IGNORED))
                }
            } catch (e: Exception) {
                SdkLogger.e(TAG, e) { "Failed to auto ignore warning $warningId" }
            }

        }
    }

    private fun isUpdatePossible(trackedWarning: TrackedWarning, activeWarning: WarningRepository.ActiveWarningFinder.Result?): Boolean {
        if (trackedWarning.confirmationTriggered) {
            return false
        }
        // The active warning passes so that it can be updated. Triggered entries are always
        // skipped.
        return (trackedWarning.warning.id == activeWarning?.warning?.id)
                || (trackedWarning.preDistanceMaxReached && trackedWarning.preDistanceMinReached)
    }

    /**
     * For example, with preDistanceMax 500 m and preDistanceMin 100 m, a fix at 600 m sets the max
     * flag and a later fix at 80 m sets the min flag. A warning first seen at 300 m sets neither.
     * Both comparisons are strict, so exactly 500 m or 100 m does not count.
     */
    private fun updateProperties(trackedWarning: TrackedWarning, remainingDistance: Length): TrackedWarning {
        return trackedWarning.copy(
                // preDistanceMaxReached, preDistanceMinReached or both could be reached in this location update
                preDistanceMaxReached = trackedWarning.preDistanceMaxReached || (remainingDistance > trackedWarning.confirmationCondition.preDistanceMax),
                preDistanceMinReached = trackedWarning.preDistanceMinReached || (remainingDistance < trackedWarning.confirmationCondition.preDistanceMin))
    }

    private fun getWarningDistance(trackedWarning: TrackedWarning, activeWarning: WarningRepository.ActiveWarningFinder.Result?): Length? {
        return if (trackedWarning.warning.id == activeWarning?.warning?.id) {
            activeWarning.remainingDistance
        } else {
            null
        }
    }

    private data class TrackedWarning(val warning: Warning,
                                      val confirmationCondition: Warning.AlertInfo.ConfirmationCondition,
                                      val preDistanceMaxReached: Boolean = false,
                                      val preDistanceMinReached: Boolean = false,
                                      val confirmationTriggered: Boolean = false
    ) {

        /**
         * True only for an entry whose flags have both been reached while it is not yet triggered.
         * Scheduling sets the triggered flag right away, so this holds for a single update.
         */
        val confirmationNeeded
            get() = (preDistanceMaxReached && preDistanceMinReached) && !confirmationTriggered
    }
}
