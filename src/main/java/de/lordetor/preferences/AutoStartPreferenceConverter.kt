/*
 * Migrates two legacy auto start settings to their current keys and then removes the legacy
 * entries. convert runs the device list step before the auto stop step. It reports any exception
 * from either step to analytics instead of rethrowing it, so a failure in the device step skips
 * the auto stop step. Reading the device list catches its own errors and returns an empty list,
 * which the device step treats as nothing to migrate.
 */
package de.lordetor.preferences

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.Serializable
import java.util.ArrayList
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

/**
 * Moves the legacy bluetooth auto start / auto stop preferences to the current preference keys.
 */
@Singleton
class AutoStartPreferenceConverter @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun convert() {
        try {
            convertRegisteredBluetoothDevices(context)
            convertAutoStopValue(context)
        } catch (e: Exception) {
            AppAnalytics.postError(Exception("Could not convert legacy auto start preferences", e))
        }
    }

    private fun convertAutoStopValue(context: Context) {
        // The legacy entry is cleared only after the new value has been written, so an exception
        // from putBoolean leaves the legacy value in place.
        if (PreferenceDelegate.hasValue(PREFERENCE_KEY_AUTO_STOP)) {
            val value = PreferenceDelegate.getBoolean(PREFERENCE_KEY_AUTO_STOP, false)
            AppLogger.d { "Storing auto stop value: $value" }
            PreferenceDelegate.putBoolean(R.string.key_settings_auto_start_auto_stop, value)

            AppLogger.d { "Deleting legacy entry" }
            PreferenceDelegate.clearPreference(context, PREFERENCE_KEY_AUTO_STOP)
        } else {
            AppLogger.w { "No stored value found for [$PREFERENCE_KEY_AUTO_STOP]" }
        }
    }

    private fun convertRegisteredBluetoothDevices(context: Context) {
        val legacyDevices = readLegacyBluetoothDevices()
        // An empty list also comes from a missing key, a null from deserialize or a read
        // exception; in each of these cases auto start stays unchanged and nothing is deleted.
        if (legacyDevices.isEmpty()) {
            AppLogger.w { "No stored value found for [$PREFERENCE_KEY_BLUETOOTH_DEVICES]" }
            return
        }

        AppLogger.d { "Found ${legacyDevices.size} legacy auto start devices -> Enabling auto start" }
        // Any stored legacy device switches auto start on before the list itself is copied.
        PreferenceDelegate.putBoolean(R.string.key_settings_auto_start_auto_start, true)
        convertLegacyDevices(legacyDevices)
        deleteLegacyDevices(context)
    }

    private fun readLegacyBluetoothDevices(): List<String> {
        return try {
            val preferences = PreferenceDelegate.getString(PREFERENCE_KEY_BLUETOOTH_DEVICES, null)
            LegacyUtils.deserialize(preferences)?.toList() ?: emptyList()
        } catch (e: Exception) {
            AppLogger.e(e)
            emptyList()
        }
    }

    private fun convertLegacyDevices(legacyDevices: List<String>) {
        AppLogger.d { "Storing ${legacyDevices.size} auto start devices" }
        // The list is copied into an ArrayList so that a Serializable value is stored; for
        // example, two stored addresses become a two-element ArrayList under the new key.
        PersistenceDelegate.store(R.string.key_settings_general_auto_start_stop_devices, ArrayList(legacyDevices) as Serializable)
    }

    private fun deleteLegacyDevices(context: Context) {
        AppLogger.d { "Deleting legacy auto start devices" }
        // Deletion errors are caught here, after the devices have already been stored, so they are
        // logged and reported without aborting convert, which then still runs the auto stop step.
        try {
            PreferenceDelegate.clearPreference(context, PREFERENCE_KEY_BLUETOOTH_DEVICES)
        } catch (e: Exception) {
            AppLogger.e { "$e while deleting legacy auto start devices" }
            AppAnalytics.postError(e)
        }
    }

    private companion object {
        /**
         * These legacy key strings must match the stored entries exactly, or hasValue and the
         * reads find nothing.
         */
        @Deprecated("Legacy preference key")
        const val PREFERENCE_KEY_BLUETOOTH_DEVICES = "bluetoothDeviceAutostartAddressSet"
        @Deprecated("Legacy preference key")
        const val PREFERENCE_KEY_AUTO_STOP = "bluetoothDeviceAutostop"
    }
}
