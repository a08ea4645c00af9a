/*
 * The four capabilities whose activation a FeatureActivationHandler checks and starts.
 */
package com.ellavio.blitzerde.preferences.system

enum class Feature {
    BATTERY,
    AUTOSTART,
    MINI_APP,
    LOCKSCREEN,
}
