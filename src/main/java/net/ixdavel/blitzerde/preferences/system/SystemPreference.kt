/*
 * The four device settings a SystemPreferenceManager can check or request.
 */
package net.ixdavel.blitzerde.preferences.system

enum class SystemPreference {
    BATTERY,
    AUTOSTART,
    MINI_APP,
    LOCKSCREEN
}
