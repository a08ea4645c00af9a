/*
 * Plays a single raw resource for each warning: the fixed warning sound for types listed in
 * dangers, and otherwise a sound chosen by signalLevel. dispatch logs the warning, picks the id,
 * and passes it to the audio player, whose callback forwards the routed device name.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio

import androidx.annotation.RawRes

import kotlin.reflect.KClass

import net.ixdavel.blitzerde.core.common.warning.AudioWarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class RawResourceMediaPlayerDispatcher(
    private val audioPlayer: AudioPlayer,
    @RawRes private val assetNameWarning: Int,
    @RawRes private val assetNameLevel2: Int,
    @RawRes private val assetNameLevel1: Int,
    @RawRes private val assetNameLevel0: Int
) : AudioWarningDispatcher() {

    override fun dispatch(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
        onDispatchedToDevice: (String) -> Unit
    ) {
        GMLog.i(
            TAG,
            "Dispatching alert for [${warning.getLoggingLabel()}]"
        )
        // Nothing is merged or written to disk here, so playback starts straight from the resource
        // id.
        val resourceId = getResourceId(warning, signalLevel)

        audioPlayer.playRawResource(
            resourceId = resourceId,
            priority = 3L,
            callback = object : AudioWarningDispatcher.Callback() {
                override fun onDone(routedDevice: String) {
                    onDispatchedToDevice(routedDevice)
                }
            }
        )
    }

    @RawRes
    private fun getResourceId(warning: Warning, signalLevel: Int): Int {
        // Matching compares exact runtime classes rather than using `is`, so a subtype of a listed
        // type falls through to the signal-level choice.
        val warningTypeClass = warning.type::class
        for (danger in dangers) {
            if (warningTypeClass == danger) {
                return assetNameWarning
            }
        }

        // Only 2 and 1 are mapped; any other value, such as 0, -1 or 5, plays assetNameLevel0.
        return when (signalLevel) {
            2 -> assetNameLevel2
            1 -> assetNameLevel1
            else -> assetNameLevel0
        }
    }

    private companion object {
        const val TAG = "RawResourceMediaPlayerDispatcher"

        // Warning types that always play the warning sound, independent of the signal level
        val dangers: List<KClass<out Warning.Type>> = listOf(
            Warning.Type.EndOfTailback::class,
            Warning.Type.Accident::class,
            Warning.Type.RoadworksShort::class,
            Warning.Type.RoadworksPermanent::class,
            Warning.Type.Obstacle::class,
            Warning.Type.Slippery::class,
            Warning.Type.ObstructedView::class,
            Warning.Type.RoadClosed::class,
            Warning.Type.BreakdownVehicle::class
        )
    }
}
