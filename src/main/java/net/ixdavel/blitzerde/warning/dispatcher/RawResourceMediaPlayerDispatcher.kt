/*
 * Plays a pre-recorded sound for each warning: dispatch picks a raw resource id and hands it to
 * the audio player at priority 3. Types in the dangers list always get the warning sound, whatever
 * the signal level. Every other type picks its sound by signal level 0, 1 or 2.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import kotlin.reflect.KClass
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warning.WarningHandler
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

/**
 * The five Int parameters are passed unchanged to the player as raw resource ids.
 */
class RawResourceMediaPlayerDispatcher(
    private val audioPlayer: AudioPlayer,
    private val assetNameWarning: Int,
    private val assetNameLevel2: Int,
    private val assetNameLevel1: Int,
    private val assetNameLevel0: Int
) : WarningHandler.WarningDispatcher {

    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        val resourceId = getResourceId(warning, signalLevel)
        audioPlayer.playRawResource(rawResourceId = resourceId, priority = 3L)
    }

    @Suppress("MagicNumber")
    private fun getResourceId(warning: Warning, signalLevel: Int): Int {
        // Compares exact runtime classes with ==, so a subclass of a listed type does not count as
        // a danger.
        val isDanger = dangers.any { it == warning.type::class }
        if (isDanger) {
            return assetNameWarning
        }
        // Any level outside 0 to 2 falls back to level 0; for example, -1 or 5 both play
        // assetNameLevel0.
        return when (signalLevel) {
            0 -> assetNameLevel0
            1 -> assetNameLevel1
            2 -> assetNameLevel2
            else -> assetNameLevel0
        }
    }

    private companion object {
        @Deprecated("This should be extracted into a dependency")
        val dangers: List<KClass<out Warning.Type>> = listOf(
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
