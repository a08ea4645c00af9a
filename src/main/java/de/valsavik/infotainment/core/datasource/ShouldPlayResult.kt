package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Trigger
import kotlin.time.Duration

/**
 * All fields default to null, so an empty result reports alreadyPlayed as true.
 */
data class ShouldPlayResult(
    val triggerToPlay: Trigger? = null,
    val cooldown: Duration? = null,
    val reason: String? = null,
) {
    // Neither a trigger to play nor a cooldown means the trigger was already played.
    val alreadyPlayed: Boolean
        get() = cooldown == null && triggerToPlay == null
}
