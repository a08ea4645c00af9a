/*
 * Reports whether the navigation audio attribute applies, based on the output type read from the
 * repository on each call.
 */
package com.ellavio.blitzerde.audio.config.usecases

import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsNavigationAttributeAvailableUseCase @Inject constructor(
    private val outputTypeRepository: OutputTypeRepository
) {
    /**
     * Only ANDROID_AUTO and SYSTEM give true; every other selection falls to false.
     */
    operator fun invoke(): Boolean =
        when (outputTypeRepository.outputTypeSelection) {
            AudioConfig.OutputTypeSelection.ANDROID_AUTO -> true
            AudioConfig.OutputTypeSelection.SYSTEM -> true
            else -> false
        }
}
