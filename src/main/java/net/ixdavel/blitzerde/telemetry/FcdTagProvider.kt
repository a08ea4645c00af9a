/*
 * Reports, as a telemetry tag, whether the fcd sending setting is on. The preference is read again
 * on every getTags call, so the tag always reflects the current value.
 */
package net.ixdavel.blitzerde.telemetry

import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.telemetry.TaggingTelemetryController

class FcdTagProvider : TaggingTelemetryController.TagProvider {
    override fun getTags(): Map<String, Any> {
        return mapOf(FCD_KEY_TAG to fcdSetting.toString())
    }

    private companion object {
        const val FCD_KEY_TAG = "fcdSendingActive"
    }

    private val fcdSetting: Boolean
        get() {
            // When nothing is stored the setting counts as enabled, so the tag reads "true".
            return PreferenceDelegate.getBoolean(R.string.key_settings_general_support_fcd, true)
        }
}
