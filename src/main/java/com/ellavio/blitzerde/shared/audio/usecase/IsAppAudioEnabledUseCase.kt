/*
 * Reports whether app audio is enabled by reading the audioEnabled flag of the injected
 * AudioStateRepository.
 */
package com.ellavio.blitzerde.shared.audio.usecase

import com.ellavio.blitzerde.shared.audio.AudioStateRepository

import javax.inject.Inject

class IsAppAudioEnabledUseCase @Inject constructor(
    private val audioStateRepository: AudioStateRepository
) {

    operator fun invoke(): Boolean = audioStateRepository.audioEnabled
}
