/*
 * Checks and requests Android runtime permissions, treating version-specific ones as granted on
 * older SDK levels, and reports the unused-app-restrictions (auto-revoke) status. Requests go
 * through ActivityCompat, so results arrive in the activity's permission callback under the given
 * request code. An exception while requesting is posted to AppAnalytics rather than thrown. When a
 * rationale should be shown, the request methods skip requesting and pass the permission to the
 * caller's callback instead.
 */
package com.ellavio.blitzerde.shared.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

object PermissionUtils {
    enum class AutoRevokeState { ENABLED, DISABLED, NOT_AVAILABLE }

    val supportsBackgroundLocation: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val phoneStatePermissionNeeded: Boolean
        get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.S

    /**
     * From R on, the state is reported asynchronously on the main executor. Below R, the callback
     * runs at once with NOT_AVAILABLE. Any status other than not available or disabled counts as
     * ENABLED.
     */
    fun isPermissionAutoRevokeActive(context: Context, callback: (state: AutoRevokeState) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context)
            future.addListener({
                when (future.get()) {
                    UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE -> callback(AutoRevokeState.NOT_AVAILABLE)
                    UnusedAppRestrictionsConstants.DISABLED -> callback(AutoRevokeState.DISABLED)
                    else  -> {
                        callback(AutoRevokeState.ENABLED)
                    }
                }
            }, ContextCompat.getMainExecutor(context))

        } else {
            callback(AutoRevokeState.NOT_AVAILABLE)
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(
        activity: Activity,
        permission: String,
        requestCode: Int = 0,
        onShowPermissionRational: ((String) -> Unit)? = null
    ) {
        // Does nothing when the permission is already granted. Otherwise it either requests the
        // permission or, if a rationale should be shown, hands it to the callback.
        if (!hasPermission(activity, permission)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                try {
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
                } catch (e: Exception) {
                    AppAnalytics.postError(e)
                }
            } else {
                onShowPermissionRational?.invoke(permission)
            }
        }
    }

    fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        requestCode: Int = 0,
        onShowPermissionRational: ((String) -> Unit)? = null
    ) {
        if (permissions.isEmpty()) {
            return
        }

        // The loop only detects whether any permission is missing. The first missing one triggers
        // a rationale check and then one request for the whole list, granted entries included,
        // after which the method returns. If every permission is granted, nothing happens.
        for (permission in permissions) {
            if (hasPermission(activity, permission)) {
                continue
            }
            // A rationale for any listed permission, even a granted one, stops the request, and
            // only the first such permission reaches the callback.
            for (requestedPermission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        requestedPermission
                    )
                ) {
                    onShowPermissionRational?.invoke(requestedPermission)
                    return
                }
            }
            try {
                ActivityCompat.requestPermissions(
                    activity,
                    permissions.toTypedArray(),
                    requestCode
                )
            } catch (e: Exception) {
                AppAnalytics.postError(e)
            }
            return
        }
    }

    fun hasLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Below Q there is no separate background permission, so it counts as granted. The same holds
     * for BLUETOOTH_CONNECT below S.
     */
    fun hasBackgroundLocationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            true
        }
    }

    fun hasBluetoothConnectPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            true
        }
    }

    /**
     * Requests directly only when a rationale should be shown. Otherwise it opens the app's
     * settings page through SystemUtils.
     */
    fun requestBackgroundLocationPermission(activity: Activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                0
            )
        } else {
            SystemUtils.openDeviceAppSettings(activity)
        }
    }
}
