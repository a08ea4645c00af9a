/*
 * Supplies the preference map for the connection layer. It takes every stored app preference and
 * overlays a set of permission and system-setting flags, all converted to strings. The auto-revoke
 * state is requested once, when the provider is created, and cached from a callback. The other
 * permission values are read again on each getPreferences call.
 */
package net.ixdavel.blitzerde.communication.grpc

import android.Manifest
import android.content.Context
import android.os.Build
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

/**
 * Merges the application preferences with the current permission settings into one map.
 */
class MergingPreferenceProvider(
    private val contextProvider: ContextProvider,
) : PreferenceProvider {

    private val context: Context
        get() = contextProvider.context

    /**
     * Until the callback from init delivers a state, the auto-revoke entry is reported as
     * "not_available".
     */
    private var autoRevokeState: PermissionUtils.AutoRevokeState =
        PermissionUtils.AutoRevokeState.NOT_AVAILABLE

    init {
        PermissionUtils.isPermissionAutoRevokeActive(context) {
            autoRevokeState = it
        }
    }

    override fun getPreferences(): Map<String, String> {
        val preferences = PreferenceDelegate.getAllPreferences().toMutableMap()
        // The permission entries are added last, so they overwrite any stored preference that has
        // the same key.
        preferences.putAll(getPermissionSettings())
        // The whole merged map, including permission flags, is written to the debug log on every
        // call.
        GMLog.d(preferences.toString())
        return preferences
    }

    // The values are always passed as strings.
    private fun getPermissionSettings(): Map<String, String> = mapOf<String, Any>(
        Permissions.LOCATION_PERMISSION_GRANTED to PermissionUtils.hasLocationPermission(context),
        Permissions.BACKGROUND_LOCATION_PERMISSION_GRANTED to PermissionUtils.hasBackgroundLocationPermission(
            context
        ),
        Permissions.OVERLAY_PERMISSION_GRANTED to SystemUtils.canDrawOverlays(context),
        Permissions.BATTERY_OPTIMIZATION_DISABLED to !SystemUtils.isBatteryOptimizationActive(
            context
        ),
        Permissions.POST_NOTIFICATION_GRANTED to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so
            // earlier versions report "not_available".
            PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            NOT_AVAILABLE
        },
        Permissions.NEAR_BY_PERMISSION_GRANTED to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           // BLUETOOTH_CONNECT exists from Android 12 (S) onward.
           PermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            NOT_AVAILABLE
        },
        Permissions.NOTIFICATION_DISPLAY_ACTIVE to SystemUtils.isNotificationVisible(
            context,
            "blitzerde-notification-channel"
        ),
        Permissions.PHONES_STATE_GRANTED to PermissionUtils.hasPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ),
        Permissions.AUTO_PERMISSION_REVOKE_DEACTIVATED to when (autoRevokeState) {
            // The key asks whether auto-revoke is deactivated, so the value is the inverse of the
            // state. ENABLED gives "false" and DISABLED gives "true".
            PermissionUtils.AutoRevokeState.NOT_AVAILABLE -> NOT_AVAILABLE
            PermissionUtils.AutoRevokeState.ENABLED -> false
            PermissionUtils.AutoRevokeState.DISABLED -> true
        }
    ).mapValues { (_, value) -> value.toString() }

    /**
     * Key names for the permission entries added to the preference map.
     */
    private object Permissions {
        const val LOCATION_PERMISSION_GRANTED = "permission-location-permission-granted"
        const val BACKGROUND_LOCATION_PERMISSION_GRANTED = "permission-background-location-granted"
        const val OVERLAY_PERMISSION_GRANTED = "permission-overlay-granted"
        const val BATTERY_OPTIMIZATION_DISABLED = "permission-battery-optimization-disabled"
        const val POST_NOTIFICATION_GRANTED = "permission-post-notification-granted"
        const val NEAR_BY_PERMISSION_GRANTED = "permission-near-by-granted"
        const val NOTIFICATION_DISPLAY_ACTIVE = "permission-notification-display-active"
        const val PHONES_STATE_GRANTED = "permission-phone-state-granted"
        const val AUTO_PERMISSION_REVOKE_DEACTIVATED = "permission-auto-revoke-deactivated"
    }

    private companion object {
        /**
         * The string sent when a setting cannot be checked on this Android version.
         */
        const val NOT_AVAILABLE = "not_available"
    }
}
