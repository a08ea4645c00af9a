/*
 * Reports one telemetry tag whose value is a stored boolean preference rendered as "true" or
 * "false", defaulting to true when the setting is unset.
 */
package net.ixdavel.blitzerde.core.common.telemetry

import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.telemetry.TaggingTelemetryController

class FcdTagProvider : TaggingTelemetryController.TagProvider {
    private fun getFcdSetting(): Boolean =
        PreferenceDelegate.getBoolean(R.string.key_settings_general_support_fcd, true)

    /**
     * Reads the preference on every call, so the tag always reflects the current setting.
     */
    override fun getTags(): Map<String, Any> {
        return mapOf(FCD_KEY_TAG to getFcdSetting().toString())
    }

    private companion object {
        @Deprecated("Only used for backwards-compatibility.")
        const val FCD_KEY_TAG = "fcdSendingActive"
    }
}
