/*
 * Decides whether the new-info hint for the infotainment feature should be shown, by combining the
 * handler's availability with two stored preferences.
 */
package com.ellavio.blitzerde.feature.drivecast.ui

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsInfotainmentNewBatchVisibleUseCase @Inject constructor(
    private val infotainmentFeatureHandler: InfotainmentFeatureHandler
) {

    /**
     * All three conditions must hold. A counter of 2 gives true and a counter of 3 gives false,
     * and a finished onboarding always gives false.
     */
    operator fun invoke(): Boolean = infotainmentFeatureHandler.available
            && PreferenceDelegate.getInt(R.string.key_settings_drivecast_opened_counter) < DISPLAY_COUNTER_THRESHOLD
            && !PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_onboarding_finished)

    private companion object {
        const val DISPLAY_COUNTER_THRESHOLD = 3
    }
}
