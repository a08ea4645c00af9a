/*
 * Supplies two string maps for reporting: every stored preference from PreferenceDelegate, and a
 * snapshot of permission and system-setting states keyed by fixed permission-* names. It is a Hilt
 * singleton built with the application context. The auto-revoke state is requested once at
 * construction through a callback and cached in a field, so until that callback runs the report
 * shows it as not available. All other checks run again on each getPermissions call.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.Manifest
import android.content.Context
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Starts as NOT_AVAILABLE and is changed only by the init callback, so getPermissionSettings
     * reports whatever value that callback last stored.
     */
    private var autoRevokeState = PermissionUtils.AutoRevokeState.NOT_AVAILABLE

    init {
        PermissionUtils.isPermissionAutoRevokeActive(context = context) {
            autoRevokeState = it
        }
    }

    fun getPreferences(): Map<String, String> {
        return PreferenceDelegate.getAllPreferences()
    }

    fun getPermissions(): Map<String, String> {
        return getPermissionSettings()
    }

    /**
     * Keys of the permission report, plus the NOT_AVAILABLE marker used for checks that do not
     * apply on this API level or whose state is unknown.
     */
    private companion object {
        const val LOCATION_PERMISSION_GRANTED = "permission-location-permission-granted"

        const val BACKGROUND_LOCATION_PERMISSION_GRANTED = "permission-background-location-granted"

        const val POST_NOTIFICATION_GRANTED = "permission-post-notification-granted"

        const val NEAR_BY_PERMISSION_GRANTED = "permission-near-by-granted"

        const val NOTIFICATION_DISPLAY_ACTIVE = "permission-notification-display-active"

        const val PHONES_STATE_GRANTED = "permission-phone-state-granted"

        const val BATTERY_OPTIMIZATION_DISABLED = "permission-battery-optimization-disabled"

        const val OVERLAY_PERMISSION_GRANTED = "permission-overlay-granted"

        const val AUTO_PERMISSION_REVOKE_DEACTIVATED = "permission-auto-revoke-deactivated"

        const val NOT_AVAILABLE = "not_available"
    }

    private fun getPermissionSettings(): Map<String, String> {
        // The key reports whether auto-revoke is deactivated, so the state is inverted: ENABLED
        // gives false, DISABLED gives true, and NOT_AVAILABLE gives the not_available marker. This
        // local shadows the field.
        val autoRevokeState = when (autoRevokeState) {
            PermissionUtils.AutoRevokeState.NOT_AVAILABLE -> NOT_AVAILABLE
            PermissionUtils.AutoRevokeState.ENABLED -> false
            PermissionUtils.AutoRevokeState.DISABLED -> true
        }
        // Values mix Boolean and String, and mapValues turns each into text, e.g. a granted
        // permission becomes "true" and a skipped check stays "not_available".
        return mapOf(
            LOCATION_PERMISSION_GRANTED to PermissionUtils.hasLocationPermission(context),
            BACKGROUND_LOCATION_PERMISSION_GRANTED to PermissionUtils.hasBackgroundLocationPermission(
                context
            ),
            OVERLAY_PERMISSION_GRANTED to SystemUtils.canDrawOverlays((context)),
            BATTERY_OPTIMIZATION_DISABLED to !(SystemUtils.isBatteryOptimizationActive(context)),
            POST_NOTIFICATION_GRANTED to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is checked only on API 33 (TIRAMISU) and later; older
                // versions report not_available.
                PermissionUtils.hasPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } else {
                NOT_AVAILABLE
            },
            NEAR_BY_PERMISSION_GRANTED to if (VERSION.SDK_INT >= VERSION_CODES.S) {
                // BLUETOOTH_CONNECT is checked only from API 31 (S) onward; lower versions report
                // not_available for the nearby key.
                PermissionUtils.hasPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            } else {
                NOT_AVAILABLE
            },
            NOTIFICATION_DISPLAY_ACTIVE to SystemUtils.isNotificationVisible(
                context,
                "blitzerde-notification-channel"
            ),
            PHONES_STATE_GRANTED to PermissionUtils.hasPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ),
            AUTO_PERMISSION_REVOKE_DEACTIVATED to autoRevokeState.toString(),
        ).mapValues { it.value.toString() }
    }
}
