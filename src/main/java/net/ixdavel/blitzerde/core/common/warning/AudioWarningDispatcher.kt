/*
 * Adapts the plain dispatch call to audio playback. The three-argument dispatch forwards to the
 * abstract four-argument variant with an empty device callback. Callback gives empty
 * AudioJob.Callback hooks, so subclasses override only the events they need.
 */
package net.ixdavel.blitzerde.core.common.warning

import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob

abstract class AudioWarningDispatcher : WarningDispatcher {
    override fun dispatch(
        warning: Warning, distance: Length, signalLevel: Int,
    ) {
        dispatch(warning, distance, signalLevel) {}
    }

    abstract fun dispatch(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
        onDispatchedToDevice: (String) -> Unit,
    )

    abstract class Callback : AudioJob.Callback {
        override fun onStart() {
        }

        override fun onDone(routedDevice: String) {
        }

        override fun onError(exception: Exception) {
        }
    }
}
