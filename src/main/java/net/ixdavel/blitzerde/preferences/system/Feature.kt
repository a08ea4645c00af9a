package net.ixdavel.blitzerde.preferences.system

/**
 * Features that are relevant to execute lordetor de background tasks.
 */
enum class Feature {
    /**
     * Each value maps to one branch in the exhaustive whens of DefaultFeatureActivationHandler.
     */
    BATTERY,
    AUTOSTART,
    MINI_APP,
    LOCKSCREEN
}
