/*
 * Returns the inverse of the stored radio-map-button clicked-once preference, so it stays true
 * until that preference reads true.
 */
package com.ellavio.blitzerde.feature.radio

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsRadioNewBatchVisibleUseCase @Inject constructor() {

  operator fun invoke(): Boolean {
    return !PreferenceDelegate.getBoolean(R.string.key_settings_radio_map_button_clicked_once)
  }
}
