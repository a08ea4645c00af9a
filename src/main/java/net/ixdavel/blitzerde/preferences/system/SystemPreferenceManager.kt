/*
 * Contract for checking, requesting and opening device settings per SystemPreference;
 * SystemPreferenceModule chooses the implementation.
 */
package net.ixdavel.blitzerde.preferences.system

interface SystemPreferenceManager {

    fun openDeviceSettings(systemPreference: SystemPreference)

    fun requestSystemPreference(systemPreference: SystemPreference)

    fun isSystemPreferenceGranted(systemPreference: SystemPreference): Boolean
}
