/*
 * Builds a flat string map of all stored preferences plus the current permission and system
 * states, and rebuilds it on each read of preferences. The auto-revoke state is the one value
 * delivered through a callback that init starts; until that callback runs, reads see NOT_AVAILABLE
 * for it. The permission entries are put in after the stored preferences, so a stored key equal to
 * a permission key is overwritten. Every value, whether boolean or marker, is converted to text.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.Manifest
import android.content.Context
import android.os.Build
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class MergingPreferenceProvider(private val context: Context) : PreferenceProvider {
    private var autoRevokeState: PermissionUtils.AutoRevokeState =
        PermissionUtils.AutoRevokeState.NOT_AVAILABLE

    init {
        PermissionUtils.isPermissionAutoRevokeActive(context) {
            autoRevokeState = it
        }
    }

    /**
     * Copying into a new mutable map lets the permission entries be merged without touching the
     * delegate's map; the merged result is logged at debug level on every read.
     */
    override val preferences: Map<String, String>
        get() =
            PreferenceDelegate.allPreferences.toMutableMap().also {
                it.putAll(permissionSettings)
            }
                .also {
                    AppLogger.d { it.toString() }
                }

    /**
     * Evaluated fresh on each access, so the values reflect the moment of the read. Checks that
     * need a newer API give the not_available marker on older SDKs: on API 31, for example,
     * POST_NOTIFICATIONS (API 33) yields not_available, while BLUETOOTH_CONNECT (API 31) is
     * actually checked.
     */
    private val permissionSettings: Map<String, String>
        get() =
            mapOf(
                    Permissions.LOCATION_PERMISSION_GRANTED to
                            PermissionUtils.hasLocationPermission(context),
                    Permissions.BACKGROUND_LOCATION_PERMISSION_GRANTED to
                            PermissionUtils.hasBackgroundLocationPermission(context),
                    Permissions.OVERLAY_PERMISSION_GRANTED to SystemUtils.canDrawOverlays(context),
                    Permissions.BATTERY_OPTIMIZATION_DISABLED to
                            !SystemUtils.isBatteryOptimizationActive(context),
                    Permissions.POST_NOTIFICATION_GRANTED to
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                PermissionUtils.hasPermission(
                                    context,
                                    Manifest.permission.POST_NOTIFICATIONS,
                                )
                            else NOT_AVAILABLE,
                    Permissions.NEAR_BY_PERMISSION_GRANTED to
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                PermissionUtils.hasPermission(
                                    context,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                )
                            else NOT_AVAILABLE,
                    Permissions.NOTIFICATION_DISPLAY_ACTIVE to
                            SystemUtils.isNotificationVisible(
                                context,
                                "blitzerde-notification-channel",
                            ),
                    Permissions.PHONES_STATE_GRANTED to
                            PermissionUtils.hasPermission(
                                context,
                                Manifest.permission.READ_PHONE_STATE,
                            ),
                    Permissions.AUTO_PERMISSION_REVOKE_DEACTIVATED to
                            when (autoRevokeState) {
                                // Turns the three-way state into text: not_available when unknown,
                                // false when auto-revoke is enabled, and true when it is disabled,
                                // which matches the key's deactivated meaning.
                                PermissionUtils.AutoRevokeState.NOT_AVAILABLE -> NOT_AVAILABLE
                                PermissionUtils.AutoRevokeState.ENABLED -> false
                                PermissionUtils.AutoRevokeState.DISABLED -> true
                            }
                                .toString(),
                )
                .mapValues { it.value.toString() }

    /**
     * Keys under which permission states appear in the merged map; each one shares the permission-
     * prefix.
     */
    private object Permissions {
        const val LOCATION_PERMISSION_GRANTED = "permission-location-permission-granted"
        const val BACKGROUND_LOCATION_PERMISSION_GRANTED =
            "permission-background-location-granted"
        const val OVERLAY_PERMISSION_GRANTED = "permission-overlay-granted"
        const val BATTERY_OPTIMIZATION_DISABLED = "permission-battery-optimization-disabled"
        const val POST_NOTIFICATION_GRANTED = "permission-post-notification-granted"
        const val NEAR_BY_PERMISSION_GRANTED = "permission-near-by-granted"
        const val NOTIFICATION_DISPLAY_ACTIVE = "permission-notification-display-active"
        const val PHONES_STATE_GRANTED = "permission-phone-state-granted"
        const val AUTO_PERMISSION_REVOKE_DEACTIVATED = "permission-auto-revoke-deactivated"
    }

    /**
     * The marker string put in for checks that the running SDK cannot answer.
     */
    private companion object {
        @Deprecated("")
        const val NOT_AVAILABLE = "not_available"
    }
}
