/*
 * Reads the debug "show new design" preference on each call, with no default passed here.
 */
package com.ellavio.blitzerde.shared.usecases

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsRedesignEnabledUseCase @Inject constructor() {

    operator fun invoke(): Boolean =
        PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_new_design)
}
