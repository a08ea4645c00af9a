/*
 * Contract for checking whether a Feature is active and for activating it; activateFeature
 * supersedes the deprecated openDeviceSettings.
 */
package com.ellavio.blitzerde.preferences.system

interface FeatureActivationHandler {

    fun activateFeature(feature: Feature)

    fun isFeatureActivated(feature: Feature): Boolean

    @Deprecated(
        message = "Use activateFeature instead",
        replaceWith = ReplaceWith("activateFeature(feature)"),
    )
    fun openDeviceSettings(feature: Feature)
}
