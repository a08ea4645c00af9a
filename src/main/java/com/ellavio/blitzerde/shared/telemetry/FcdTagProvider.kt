/*
 * Supplies a telemetry tag saying whether FCD sending is switched on in the general settings. The
 * preference is read again each time the tags are asked for, with true passed as the fallback, and
 * the value is sent as the string "true" or "false".
 */
package com.ellavio.blitzerde.shared.telemetry

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import net.ixdavel.telemetry.TaggingTelemetryController

class FcdTagProvider : TaggingTelemetryController.TagProvider {

    private companion object {
        const val FCD_KEY_TAG = "fcdSendingActive"
    }

    private fun getFcdSetting() = PreferenceDelegate.getBoolean(R.string.key_settings_general_support_fcd, true)

    override val tags: Map<String, Any>
        get() = mapOf(
            FCD_KEY_TAG to getFcdSetting().toString()
        )
}
