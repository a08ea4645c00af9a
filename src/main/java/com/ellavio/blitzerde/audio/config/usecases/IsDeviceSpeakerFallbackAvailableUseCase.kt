/*
 * Reports whether falling back to the device speaker applies to the current output type.
 */
package com.ellavio.blitzerde.audio.config.usecases

import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsDeviceSpeakerFallbackAvailableUseCase @Inject constructor(
    private val outputTypeRepository: OutputTypeRepository
){
    /**
     * This is re-read on each call and is true only for SYSTEM.
     */
    operator fun invoke() = outputTypeRepository
        .outputTypeSelection == AudioConfig.OutputTypeSelection.SYSTEM
}
