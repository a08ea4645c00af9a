package net.ixdavel.blitzerde.preferences.system

/**
 * Handler for OS-specific features.
 */
interface FeatureActivationHandler {

    /**
     * Asks the user to open not-permission OS features that are relevant to run background services.
     */
    fun activateFeature(feature: Feature)

    /**
     * @return true, if feature has already been activated by the user.
     */
    fun isFeatureActivated(feature: Feature): Boolean

    /**
     * Asks the user to open not-permission OS features that are relevant to run background services.
     */
    @Deprecated(
        message = "Use activateFeature instead",
        replaceWith = ReplaceWith("activateFeature(feature)")
    )
    /**
     * The default handler only acts on BATTERY here. Callers should use activateFeature.
     */
    fun openDeviceSettings(feature: Feature)
}
