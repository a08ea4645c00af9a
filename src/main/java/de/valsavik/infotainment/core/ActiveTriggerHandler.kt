/*
 * Turns each location update into at most one active trigger. checkActiveTriggers starts a
 * processing coroutine only when none is running. That run keeps only activities of active
 * channels, matches triggers to the position and heading, and drops ids already handled or still
 * cooling down. It then asks the client, or skips the client in debug mode, and publishes the
 * result through activeTrigger. The handled-id set and the cooldown map persist across runs: a
 * verdict either marks every candidate handled or puts every candidate on cooldown, and later runs
 * filter against both.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.datasource.ShouldPlayResult
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.matcher.ActivityResourceMatcher
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.Trigger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Determines the trigger to play on location updates, based on the activities of active channels.
 * Triggers that were already handled or are on cooldown are skipped; the final decision is made
 * by the server unless [ignoreServerPlayEvaluation] is set.
 */
class ActiveTriggerHandler @JvmOverloads constructor(
    private val scope: CoroutineScope,
    private val activityRepository: ActivityRepository,
    private val channelRepository: ChannelRepository,
    private val infotainmentClient: InfotainmentClient,
    private val handledTriggerBufferSize: Int = BUFFER_SIZE
) {
    /**
     * Set to null when no candidate survives filtering or no trigger is chosen; otherwise set to
     * the chosen trigger.
     */
    private val _activeTrigger = MutableStateFlow<Trigger?>(null)
    val activeTrigger: StateFlow<Trigger?>
        get() = _activeTrigger

    /**
     * The job includes the trailing two-second delay, so it stays active past processing and
     * throttles new runs.
     */
    private var lastProcessingJob: Job? = null
    private var location: Location? = null

    /**
     * Ids added here are excluded from candidates in every later findTriggers call; capacity
     * defaults to BUFFER_SIZE (128).
     */
    private val handledTriggerIds = BoundedSet<String>(capacity = handledTriggerBufferSize)
    /**
     * Maps a trigger id to the instant its cooldown ends; entries are overwritten, never removed,
     * and an expired one simply stops filtering.
     */
    private val triggersOnCooldown = mutableMapOf<String, Instant>()
    /**
     * When true, the client is not consulted and the first candidate is played.
     */
    var ignoreServerPlayEvaluation = false

    fun checkActiveTriggers(location: Location) {
        this.location = location
        // An update arriving during a run or its two-second tail is dropped, although its location
        // was still stored above.
        lastProcessingJob?.apply {
            // don't start new job if the last one is not finished
            if (isActive) return
        }

        val activities = activityRepository.activities.value
        // With no activities no job starts, and activeTrigger keeps whatever value it last held
        // instead of being reset.
        if (activities.isEmpty()) return

        lastProcessingJob = scope.launch {
            processActiveTrigger(activities, location)
            // Example: with updates every 500 ms, runs start at most about every two seconds plus
            // processing time.
            delay(2.seconds)
        }
    }

    private suspend fun processActiveTrigger(activities: List<Activity>, location: Location) {
        val triggers = findTriggers(activities, location)
        if (triggers.isEmpty()) {
            _activeTrigger.emit(null)
            return
        }

        val trigger = shouldPlay(triggers, location)
        if (trigger != null) {
            SdkLogger.i(TAG) { "Trigger is now active [${getLoggableId(trigger)}]" }
        } else {
            SdkLogger.i(TAG) { "No trigger will be played for location update." }
        }
        _activeTrigger.emit(trigger)
    }

    private suspend fun shouldPlay(triggers: List<Trigger>, location: Location): Trigger? {
        if (ignoreServerPlayEvaluation) {
            SdkLogger.d(TAG) { "Ignoring server play evaluation due to debug setting." }
            // take first best
            addHandledTriggerIds(triggers)
            // Every candidate is marked handled, not just the one returned; first() cannot throw
            // because the caller returns early on an empty list.
            return triggers.first()
        }
        val shouldPlayResult = infotainmentClient.shouldPlayResource(triggers, location)
        // On failure this returns null and records nothing, so the same triggers are offered again
        // on the next update.
        return shouldPlayResult.onFailure {
            SdkLogger.e(TAG) { "Failed to evaluate should play: $it" }
        }.getOrNull()?.let {
            evaluateShouldPlayResult(triggers, it)
        }
    }

    private fun findTriggers(
        activities: List<Activity>,
        location: Location
    ): List<Trigger> {
        // Channel filtering happens before matching, so triggers of inactive channels never reach
        // the matcher.
        val channelActivities = activities
            .filter { channelRepository.isActive(it.channelId) }
        SdkLogger.d(TAG) { "[${channelActivities.size}] Activities found" }

        val possibleTriggers = ActivityResourceMatcher.searchPossibleTriggers(
            activities = channelActivities,
            latLng = location.latLng,
            heading = location.heading
        )
        SdkLogger.d(TAG) { "[${possibleTriggers.size}] possible Triggers found ${possibleTriggers.joinToString(separator = "\n") { getLoggableId(it.trigger) }}" }

        // Handled ids are removed first, then triggers still on cooldown; an id can only be in
        // both if cooldown was set after it was handled.
        val unprocessedTriggerResults = possibleTriggers.filterNot {
            handledTriggerIds.contains(it.trigger.id)
        }
        SdkLogger.d(TAG) { "[${unprocessedTriggerResults.size}] unprocessed Triggers found ${unprocessedTriggerResults.joinToString(separator = "\n") { getLoggableId(it.trigger) }}" }

        val notOnCooldownTriggerResults = filterTriggersOnCooldown(unprocessedTriggerResults)
        SdkLogger.d(TAG) { "[${notOnCooldownTriggerResults.size}] Triggers without cooldown ${notOnCooldownTriggerResults.joinToString(separator = "\n") { getLoggableId(it.trigger) }}" }

        val nextTriggers = notOnCooldownTriggerResults.map { it.trigger }
        SdkLogger.d(TAG) { "[${nextTriggers.size}] triggers found for playback ${nextTriggers.joinToString(separator = "\n") { getLoggableId(it) }}" }

        return nextTriggers
    }

    /**
     * A trigger is excluded only while its end instant is strictly after now; a 30 s cooldown set
     * at time t excludes it until t+30 s, and it is eligible again from then on.
     */
    private fun filterTriggersOnCooldown(unprocessedTriggers: List<ActivityResourceMatcher.Result>) =
        unprocessedTriggers.filterNot { possibleTriggerResults ->
            triggersOnCooldown[possibleTriggerResults.trigger.id]
                ?.let { cooldown -> cooldown > Clock.System.now() }
                ?: false
        }

    private fun evaluateShouldPlayResult(
        triggers: List<Trigger>,
        shouldPlayResult: ShouldPlayResult
    ): Trigger? {
        // alreadyPlayed takes precedence over a cooldown in the same result.
        if (shouldPlayResult.alreadyPlayed) {
            SdkLogger.d(TAG) { "[${shouldPlayResult.reason}] Trigger already played -> skipping: ${triggers.joinToString { "\n" + getLoggableId(it) }}" }
            addHandledTriggerIds(triggers)
            return null
        } else if (shouldPlayResult.cooldown != null) {
            val duration = shouldPlayResult.cooldown
            SdkLogger.d(TAG) { "[${shouldPlayResult.reason}] Apply cooldown of $duration for [${triggers.size}]triggers: [${triggers.joinToString { "\n" + getLoggableId(it) }}]" }
            addCooldownTriggerIds(triggers, duration)
            return null
        }
        // All candidates are marked handled, so the ones not chosen are not offered again while
        // their ids remain in the set.
        addHandledTriggerIds(triggers)
        return shouldPlayResult.triggerToPlay
    }

    private fun addHandledTriggerIds(
        triggers: List<Trigger>,
    ) {
        val triggerIds = triggers.map { it.id }
        SdkLogger.d(TAG) { "Adding handled trigger ids: ${triggers.joinToString { "\n" + getLoggableId(it) }}" }
        handledTriggerIds.addAll(triggerIds)
        SdkLogger.d(TAG) { "Currently [${handledTriggerIds.size}] handled trigger ids: ${handledTriggerIds.joinToString { "\n$it" }}" }
    }

    private fun addCooldownTriggerIds(
        triggers: List<Trigger>,
        duration: Duration
    ) {
        SdkLogger.d(TAG) { "Adding cooldowns for trigger ids: ${triggers.joinToString { "\n" + getLoggableId(it) }}" }
        // All candidates share one end instant; a later cooldown for the same id replaces the
        // earlier one.
        triggers.forEach { trigger ->
            triggersOnCooldown[trigger.id] = Clock.System.now() + duration
        }
        SdkLogger.d(TAG) { "Currently [${triggersOnCooldown.size}] triggers on cooldown ${triggersOnCooldown.keys.joinToString { "\n$it" }}" }
    }

    private fun getLoggableId(trigger: Trigger): String {
        // Produces "[resourceId](id)" for log lines.
        return "[${trigger.resourceId}](${trigger.id})"
    }

    private companion object {
        const val BUFFER_SIZE = 128
        const val TAG = "ActiveTriggerHandler"
    }
}
