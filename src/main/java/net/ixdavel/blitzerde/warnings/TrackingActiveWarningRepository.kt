/*
 * Keeps an id-keyed cache of warnings, limited to those that match a locally known partition, and
 * tracks which warning is active for the device's latest location. Location updates and GPS
 * accuracy or enabled-state changes all lead into one lookup through the active warning finder. A
 * hit replaces the active warning at once. A miss clears it, either immediately or after a
 * configurable delay. Listeners are notified from a coroutine on the main dispatcher, and enter or
 * leave events fire only when the active warning id changes.
 */
package net.ixdavel.blitzerde.warnings

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.partition.PartitionRepository
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.blitzerde.utils.getLoggingLabel

/**
 * onUpdate merges into cache, not into the constructor's warnings list, so a warning that is only
 * in that list and not in cache is dropped from data on the next non-empty update.
 */
class TrackingActiveWarningRepository(
    warnings: List<Warning>,
    private val activeWarningFinder: WarningRepository.ActiveWarningFinder,
    private val partitionRepository: PartitionRepository,
    private val gpsAccuracyNotifier: GpsAccuracyNotifier,
    private val gpsStateProvider: GpsStateProvider,
    private val activeWarningClearDelay: Duration,
    private var cache: Map<String, Warning> = emptyMap(),
    private val scope: CoroutineScope = MainScope(),
) : WarningRepository(
    TAG,
    warnings
), GpsAccuracyNotifier.GpsAccuracyListener, GpsStateProvider.OnGpsStateChangeListener {

    private val activeWarningListeners = mutableSetOf<WarningRepository.ActiveWarningListener>()

    private val onActiveWarningUpdatedListeners =
        mutableSetOf<WarningRepository.OnActiveWarningUpdatedListener>()

    /**
     * Is null if there is no warning nearby
     */
    private var _activeWarning: WarningRepository.ActiveWarningFinder.Result? = null

    override val activeWarning: WarningRepository.ActiveWarningFinder.Result?
        get() = _activeWarning

    private fun setActiveWarning(value: WarningRepository.ActiveWarningFinder.Result?) {
        // Computed before overwriting, and null equals null. So replacing A with a newer A reaches
        // only the update listeners, A to B enters B, A to null leaves, and null to null fires no
        // leave.
        val hasSameId = _activeWarning?.warning?.id == value?.warning?.id
        _activeWarning = value

        // Listeners run later in a launched coroutine with the captured value, which may already
        // differ from _activeWarning when they execute.
        scope.launch(Dispatchers.Main) {
            onActiveWarningUpdatedListeners.forEach { it.onActiveWarningUpdated(value) }

            if (!hasSameId) {
                if (value != null) {
                    activeWarningListeners.forEach { it.onEnteringActiveWarning(value) }
                } else {
                    activeWarningListeners.forEach { it.onLeavingLeavingActiveWarning() }
                }
            }
        }
    }

    private var location: Location? = null

    private var scheduledClearJob: Job? = null

    override fun onUpdate(updatedWarnings: List<Warning>, removedWarnings: List<String>) {
        // An empty update also skips partition refiltering, so a partition change alone is not
        // applied until the next non-empty update.
        if (updatedWarnings.isEmpty() && removedWarnings.isEmpty()) {
            return
        }

        SdkLogger.i(TAG) { "Updating ${updatedWarnings.size} warnings -> [${updatedWarnings.joinToString(", ") { it.getLoggingLabel() }}]" }
        SdkLogger.i(TAG) { "Removing ${removedWarnings.size} warnings -> [${removedWarnings.joinToString(", ")}]" }

        // Removals are applied before updates, so an id that appears in both lists ends up kept
        // with its updated value.
        val result = cache.toMutableMap()
        for (id in removedWarnings) {
            result.remove(id)
        }
        for (warning in updatedWarnings) {
            result[warning.id] = warning
        }

        // Ensure that all local warnings match a local partition.
        val filtered = result.filter { (_, warning) ->
            val matchesPartition = warning.partitions.any { partition ->
                // For every warning partition, see if we have a local partition with the same id.
                partitionRepository.data.firstOrNull { it.id == partition.id } != null
            }
            // A warning with an empty partitions list makes any() return false, so it is always
            // removed here.
            if (!matchesPartition) {
                SdkLogger.i(TAG) { "No matching partition for [${warning.getLoggingLabel()}] -> removing" }
            }
            matchesPartition
        }

        // data and cache are assigned from the same filtered map so the finder and the next merge
        // see the same set.
        data = filtered.values.toList()
        cache = filtered
    }

    /**
     * Registration happens after the properties declared above are initialized, so an early
     * callback finds the listener sets and location ready.
     */
    init {
        gpsAccuracyNotifier.addGpsAccuracyListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
    }

    /**
     * Nothing is recomputed until updateLocation has stored a first location.
     */
    override fun onGpsAccurate() {
        this.location?.let(::findAndUpdateActiveWarning)
    }

    override fun onGpsInaccurate() {
        this.location?.let(::findAndUpdateActiveWarning)
    }

    override fun onStateChanged(enabled: Boolean) {
        this.location?.let(::findAndUpdateActiveWarning)
    }

    override fun updateLocation(location: Location) {
        this.location = location

        findAndUpdateActiveWarning(location)
    }

    private fun findAndUpdateActiveWarning(location: Location) {

        // Unusable GPS clears the active warning immediately instead of waiting for the clear
        // delay.
        if (!isGpsStateReadyForProcessing()) {
            clearActiveWarning()
            return
        }

        val foundActiveWarning = activeWarningFinder.find(location, data.toList())

        if (foundActiveWarning != null) {
            updateActiveWarning(foundActiveWarning)
        } else {
            // A delayed clear is only worth scheduling when something is active; otherwise
            // clearActiveWarning does nothing.
            if (activeWarning != null) {
                clearActiveWarningDelayed()
            } else {
                clearActiveWarning()
            }
        }
    }

    private fun updateActiveWarning(foundWarning: WarningRepository.ActiveWarningFinder.Result) {
        SdkLogger.d(TAG) { "Active warning found: ${foundWarning.warning.getLoggingLabel()}" }

        // Cancels a pending clear, so a warning that is found again is not removed by a timer
        // started on an earlier miss.
        scheduledClearJob?.cancel()

        setActiveWarning(foundWarning)
    }

    private fun clearActiveWarningDelayed() {
        // A running timer is not restarted, so the delay counts from the first miss in a run of
        // misses rather than the latest one.
        if (scheduledClearJob?.isActive == true) {
            SdkLogger.d(TAG) { "Delayed active warning clearance already scheduled -> skipping" }
            return
        }

        SdkLogger.d(TAG) { "No active warning found -> clearing active warning in [${activeWarningClearDelay.inWholeMilliseconds}]ms" }

        scheduledClearJob = scope.launch {
            delay(activeWarningClearDelay)
            // Skips the clear if the job was cancelled while waiting.
            if (isActive) {
                clearActiveWarning()
            }
        }
    }

    private fun clearActiveWarning() {
        if (activeWarning != null) {
            SdkLogger.d(TAG) { "Clearing active warning" }
            setActiveWarning(null)
        }
    }

    /**
     * Both conditions must hold; accurate fixes with GPS disabled still count as not ready.
     */
    private fun isGpsStateReadyForProcessing(): Boolean {
        return gpsAccuracyNotifier.gpsAccurate &&
                gpsStateProvider.enabled
    }

    override fun addWarningListener(activeWarningListener: WarningRepository.ActiveWarningListener) {
        activeWarningListeners.add(activeWarningListener)
    }

    override fun addOnActiveWarningUpdatedListener(
        onActiveWarningUpdatedListener: WarningRepository.OnActiveWarningUpdatedListener
    ) {
        onActiveWarningUpdatedListeners.add(onActiveWarningUpdatedListener)
    }

    override fun removeOnActiveWarningUpdatedListener(
        onActiveWarningUpdatedListener: WarningRepository.OnActiveWarningUpdatedListener
    ) {
        onActiveWarningUpdatedListeners.remove(onActiveWarningUpdatedListener)
    }

    override fun removeWarningListener(activeWarningListener: WarningRepository.ActiveWarningListener) {
        activeWarningListeners.remove(activeWarningListener)
    }

    private companion object {
        /**
         * Passed to the superclass constructor as well as used for every log line here.
         */
        const val TAG = "WarningRepository"
    }
}
