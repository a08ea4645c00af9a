package de.valsavik.infotainment.ui.usecases

import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.ui.R
import javax.inject.Inject

/**
 * The DriveCast onboarding shows until it has been finished once, or always with the debug
 * setting.
 */
class ShouldShowOnboardingUseCase @Inject constructor() {
    operator fun invoke(): Boolean =
        PreferenceDelegate.getBoolean(R.string.key_settings_debug_drivecast_always_show_onboarding) ||
            !PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_onboarding_finished)
}
