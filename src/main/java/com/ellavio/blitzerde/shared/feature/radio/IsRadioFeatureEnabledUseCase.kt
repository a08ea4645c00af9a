package com.ellavio.blitzerde.shared.feature.radio

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The radio is part of every build of the app; nothing switches the feature off.
 */
@Singleton
class IsRadioFeatureEnabledUseCase @Inject constructor() {
    operator fun invoke(): Boolean = true
}
