/*
 * Immutable record of one playback status change for a resource, linking trigger and activity ids
 * with optional duration, position and error details.
 */
package de.valsavik.infotainment.core.model

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Instant

/**
 * The constructor is internal, so only the SDK itself builds instances.
 */
data class PlaybackEvent internal constructor(
    val status: Status,
    val resourceId: String,
    val triggerId: String,
    val activityId: String,
    val duration: Duration? = null,
    val positionSeconds: Long? = null,
    val errorMessage: String? = null,
) {
    /**
     * Each status carries an explicit integer code, 0 through 8, separate from its name.
     */
    enum class Status(val value: Int) {
        STARTED(0),
        PAUSED(1),
        RESUMED(2),
        COMPLETED(3),
        CANCELLED(4),
        ERROR(5),
        PLAYBACK_DECLINED(6),
        MANUAL_PLAYBACK_PRESENTED(7),
        MANUAL_PLAYBACK_DECLINED(8),
    }
    /**
     * This is declared in the body, so it is excluded from equals, hashCode, toString and copy,
     * and each copy gets a new time.
     */
    val timestamp: Instant = Clock.System.now()
}
