/*
 * Returns whether the DriveCast new batch is shown. It is never shown when the infotainment
 * feature is unavailable. Otherwise it shows until onboarding is finished and at least one of the
 * map or drawer buttons has been clicked.
 */
package com.ellavio.blitzerde.feature.drivecast.ui

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsDriveCastNewBatchVisibleUseCase
@Inject
constructor(private val infotainmentFeatureHandler: InfotainmentFeatureHandler) {
    operator fun invoke(): Boolean {
        if (!infotainmentFeatureHandler.available) {
            return false
        }

        // Example: map clicked, drawer not, onboarding unfinished gives (false && true) || true,
        // which is true.
        return (!PreferenceDelegate.getBoolean(
            R.string.key_setting_drivecast_map_button_clicked_once
        ) &&
            !PreferenceDelegate.getBoolean(
                R.string.key_setting_drivecast_drawer_button_clicked_once
            )) ||
            !PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_onboarding_finished)
    }
}
