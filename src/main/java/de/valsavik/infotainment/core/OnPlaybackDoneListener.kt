package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.model.TrackInfo

/**
 * This listener will be called whenever a playback is done, with the following information:
 * - What was played (trackInfo)
 * - Reason for ending (completed, canceled, error)
 */
fun interface OnPlaybackDoneListener {
    fun onPlaybackDone(trackInfo: TrackInfo, reason: PlaybackDoneReason)

    sealed interface PlaybackDoneReason {
        // Explicit toString keeps the logged reason as the bare name.
        data object Completed : PlaybackDoneReason{
            override fun toString(): String = "Completed"
        }
        data object Canceled : PlaybackDoneReason{
            override fun toString(): String = "Canceled"
        }
        // Carries the Throwable that ended playback.
        data class Error(val error: Throwable) : PlaybackDoneReason
    }
}
