/*
 * Picks one of four fixed raw clips for each warning and plays it straight away on the
 * AudioPlayer. Danger-type warnings always get the warning clip, and every other warning gets a
 * clip chosen by alert level.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher.audio

import androidx.annotation.RawRes

import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.warning.AudioWarningDispatcher

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel

class RawResourceMediaPlayerDispatcher(
    private val audioPlayer: AudioPlayer,
    @RawRes
    private val assetNameWarning: Int,
    @RawRes
    private val assetNameLevel2: Int,
    @RawRes
    private val assetNameLevel1: Int,
    @RawRes
    private val assetNameLevel0: Int,
) : AudioWarningDispatcher() {

    /**
     * Runs synchronously on the caller's thread with no caching or merging, and the callback is
     * handed straight to the player.
     */
    override fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
        audioConfig: AudioConfig?,
        onPlaybackDone: (PlaybackResult) -> Unit,
    ) {
        val resourceId = getResourceId(warning, alertLevel)
        AppLogger.i(TAG) { "Dispatching Alert[${alertLevel}] for [${warning.getLoggingLabel()}] with Res[${resourceId}]" }
        audioPlayer.playRawResource(resourceId, audioConfig, onDone = onPlaybackDone)
    }

    /**
     * Danger is checked first, so a danger warning plays assetNameWarning at any level. Otherwise
     * levels 2 and 1 map to their own clips, and every other value, such as 0, 3 or -1, plays
     * assetNameLevel0.
     */
    private fun getResourceId(warning: Warning, signalLevel: Int) =
        when {
            warning.isDanger() -> assetNameWarning
            else -> {
                when (signalLevel) {
                    2 -> assetNameLevel2
                    1 -> assetNameLevel1
                    else -> assetNameLevel0
                }
            }
        }

    /**
     * Matches the exact runtime class of the type, so a subclass of a listed type would not count
     * as a danger.
     */
    private fun Warning.isDanger() = this.type::class in dangers

    private companion object {
        const val TAG = "RawResourceMediaPlayerDispatcher"
        /**
         * RoadClosed is in this list, so it plays the warning clip here.
         */
        val dangers = listOf(
            Warning.Type.EndOfTailback::class,
            Warning.Type.Accident::class,
            Warning.Type.RoadworksShort::class,
            Warning.Type.RoadworksPermanent::class,
            Warning.Type.Obstacle::class,
            Warning.Type.Slippery::class,
            Warning.Type.ObstructedView::class,
            Warning.Type.RoadClosed::class,
            Warning.Type.BreakdownVehicle::class,
        )
    }

}
