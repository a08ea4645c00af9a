/*
 * Defines a playback contract: callers start a track with playResource, steer it with pause,
 * resume, stop and seek, and learn of each state change through registered EventListeners, which
 * receive Event values. Every event carries the track it concerns and a possibly missing duration.
 * Paused and Resumed may add a reason, and Error adds the failure as a Throwable. setHeader takes
 * a string-to-string map.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.TrackInfo

interface ResourcePlayer {
    interface EventListener {
        fun onEvent(event: Event)
    }

    sealed interface Event {
        val trackInfo: TrackInfo
        /**
         * Nullable on events, as getCurrentDurationInfo is while no track is set; listeners must
         * handle a missing duration.
         */
        val durationInfo: DurationInfo?

        data class Started(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?
        ): Event

        /**
         * JvmOverloads gives Java callers a two-argument constructor, so a Resumed built without a
         * reason gets null, meaning no cause was given.
         */
        data class Resumed @JvmOverloads constructor(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?,
            val reason: Reason? = null

        ): Event {
            enum class Reason {
                BY_USER,
                FOCUS_GAIN
            }
        }

        /**
         * As with Resumed, Java callers may leave reason out, and it then stays null.
         */
        data class Paused @JvmOverloads constructor(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?,
            val reason: Reason? = null
        ): Event {
            enum class Reason {
                BY_USER,
                FOCUS_LOSS
            }
        }

        data class Finished(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?
        ): Event

        data class Canceled(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?
        ): Event

        data class Error(
            override val trackInfo: TrackInfo,
            override val durationInfo: DurationInfo?,
            val error: Throwable
        ): Event
    }

    fun getCurrentDurationInfo(): DurationInfo?

    fun playResource(trackInfo: TrackInfo)
    fun pausePlayback()
    fun resumePlayback()
    fun stopPlayback()
    fun seekTo(positionMs: Long)

    fun addEventListener(listener: EventListener)
    fun removeEventListener(listener: EventListener)

    fun setHeader(header: Map<String, String>)
}
