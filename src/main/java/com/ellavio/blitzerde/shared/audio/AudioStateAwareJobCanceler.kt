/*
 * Cancels whatever the audio player is playing each time the audio state is not Enabled. The
 * collector starts in init and lives as long as the given scope, which the injected constructor
 * supplies as a main scope.
 */
package com.ellavio.blitzerde.shared.audio

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// AudioStateAwareJobCanceler is used to cancel jobs that are talking when the audio is muted
@Singleton
class AudioStateAwareJobCanceler(
    private val audioStateRepository: AudioStateRepository,
    private val audioPlayer: AudioPlayer,
    private val scope: CoroutineScope,
) {
    @Inject
    constructor(
        audioStateRepository: AudioStateRepository,
        audioPlayer: AudioPlayer,
    ) : this(audioStateRepository, audioPlayer, MainScope())

    init {
        scope.launch {
            audioStateRepository.state.collect { audioState ->
                if (audioState !is AudioStateRepository.AudioState.Enabled) {
                    audioPlayer.cancelPlayingAudioJob()
                }
            }
        }
    }
}
