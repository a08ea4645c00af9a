/*
 * Adds a dispatch variant whose callback receives the name of the device the audio was routed to,
 * or null. The plain three-argument dispatch forwards to it with a no-op callback.
 */
package net.ixdavel.blitzerde.warning

import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob

abstract class AudioWarningDispatcher : WarningDispatcher {
    abstract fun dispatch(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
        onDispatchedToDevice: (String?) -> Unit
    )

    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        dispatch(warning, distance, signalLevel) {}
    }

    /**
     * Empty defaults let subclasses override only the AudioJob events they need.
     */
    abstract class Callback : AudioJob.Callback {
        override fun onDone(routedDevice: String?) {}
        override fun onError(exception: Exception) {}
        override fun onStart() {}
    }
}
