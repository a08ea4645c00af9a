/*
 * Reports whether the HFP delay setting applies to the current output type.
 */
package com.ellavio.blitzerde.audio.config.usecases

import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsHfpDelayAvailableUseCase @Inject constructor(
    private val outputTypeRepository: OutputTypeRepository
) {
    /**
     * This is re-read on every call and is true only when PHONE_CALL is selected.
     */
    operator fun invoke() = outputTypeRepository
        .outputTypeSelection == AudioConfig.OutputTypeSelection.PHONE_CALL
}
