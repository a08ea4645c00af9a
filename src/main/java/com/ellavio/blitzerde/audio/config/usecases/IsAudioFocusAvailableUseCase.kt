/*
 * Reports whether audio focus applies to the current output type.
 */
package com.ellavio.blitzerde.audio.config.usecases

import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsAudioFocusAvailableUseCase @Inject constructor(
    private val outputTypeRepository: OutputTypeRepository
) {
    /**
     * This is read fresh on each call, and every output type except PHONE_CALL gives true.
     */
    operator fun invoke() =
        outputTypeRepository.outputTypeSelection != AudioConfig.OutputTypeSelection.PHONE_CALL
}
