package com.ellavio.blitzerde.shared.feature.radio

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The radio controls show on the car map while the feature is on and the user keeps the
 * "show on map" setting enabled.
 */
@Singleton
class IsRadioUiEnabledUseCase @Inject constructor(
    private val isRadioFeatureEnabledUseCase: IsRadioFeatureEnabledUseCase,
) {
    operator fun invoke(): Boolean =
        isRadioFeatureEnabledUseCase() && PreferenceDelegate.getBoolean(R.string.key_settings_radio_show_map_ui)
}
