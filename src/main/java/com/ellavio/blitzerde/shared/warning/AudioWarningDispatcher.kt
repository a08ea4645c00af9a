/*
 * Base for dispatchers that voice a warning: the inherited three-argument dispatch forwards to the
 * abstract five-argument dispatch with a null audio config and a callback that ignores the
 * playback result.
 */
package com.ellavio.blitzerde.shared.warning

import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning

abstract class AudioWarningDispatcher : WarningDispatcher {
    override fun dispatch(warning: Warning, distance: Length, alertLevel: Int) {
        dispatch(
            warning,
            distance,
            alertLevel,
            audioConfig = null,
        ) {}
    }

    abstract fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
        audioConfig: AudioConfig?,
        onPlaybackDone: ((PlaybackResult) -> Unit),
    )
}
