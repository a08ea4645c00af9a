/*
 * Two entry points for test sounds: one with no arguments, one taking an optional audio config and
 * a playback-done callback.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult

interface TestWarningDispatcher {
    fun dispatchTestWarning()

    fun dispatchTestWarning(
        audioConfig: AudioConfig? = null,
        onPlaybackDone: (PlaybackResult) -> Unit,
    )
}
