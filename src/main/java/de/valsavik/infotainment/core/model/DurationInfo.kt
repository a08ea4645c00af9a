package de.valsavik.infotainment.core.model

import kotlin.time.Duration

/**
 * Represents detailed information about the duration of a Resource, including
 * its total duration and the currently played portion.
 *
 * @property playedDuration The total duration of the Resource that has been played.
 * @property duration The total duration of the Resource.
 */
data class DurationInfo(
    val playedDuration: Duration,
    val duration: Duration
) {
    /**
     * Represents the progress of playback as the ratio of played duration to total duration.
     *
     * If the total duration is not positive, progress defaults to 0.
     */
    val progress: Float
        get() = if (duration > Duration.ZERO) {
            // Not clamped: played time beyond the total yields above 1, e.g. 150 s of 120 s gives
            // 1.25; 30 s gives 0.25.
            playedDuration.inWholeMilliseconds.toFloat() / duration.inWholeMilliseconds.toFloat()
        } else {
            // Avoids dividing by zero, which would give NaN or Infinity.
            0f
        }
}
