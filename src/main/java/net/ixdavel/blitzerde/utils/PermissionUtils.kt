/*
 * Wraps Android runtime permission checks and requests, and the status of the system's unused-app
 * restrictions (auto-revoke). Each request helper first checks the grant through hasPermission and
 * returns early if it is already granted. When the system says a rationale should be shown, the
 * helper calls the caller's rationale callback instead of requesting. The auto-revoke status
 * arrives asynchronously on the main executor. Request outcomes come back to the activity's own
 * result callbacks, keyed by request code.
 */
package net.ixdavel.blitzerde.utils

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants

object PermissionUtils {

    /**
     * Request code that requestDisableAutoRevoke passes to startActivityForResult, so the activity
     * can match the returned result against it.
     */
    const val DISABLE_AUTO_REVOKE_REQUEST_CODE = 45151

    /**
     * Reports through a callback rather than a return value because on R and above the status
     * comes from a future. Below R the callback runs at once with NOT_AVAILABLE.
     */
    fun isPermissionAutoRevokeActive(context: Context, callback: (AutoRevokeState) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context)
            future.addListener({
                // The listener runs only after the future has completed, so get() here returns the
                // finished value.
                val appRestrictionsStatus: Int? = future.get()
                when (appRestrictionsStatus) {
                    UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE -> {
                        // The feature is not available. To use the feature, the user may
                        // have to update the device through a system update.
                        callback(AutoRevokeState.NOT_AVAILABLE)
                    }

                    UnusedAppRestrictionsConstants.DISABLED -> {
                        // The user has disabled the feature in Android settings.
                        callback(AutoRevokeState.DISABLED)
                    }

                    else -> {
                        // Every other status code, including ERROR, is reported as ENABLED.
                        callback(AutoRevokeState.ENABLED)
                    }
                }
            }, ContextCompat.getMainExecutor(context))
        } else {
            callback(AutoRevokeState.NOT_AVAILABLE)
        }
    }

    /**
     * Opens the system page for this package's unused-app restrictions. The outcome returns to the
     * activity's onActivityResult with DISABLE_AUTO_REVOKE_REQUEST_CODE.
     */
    fun requestDisableAutoRevoke(activity: Activity) {
        val intent = IntentCompat.createManageUnusedAppRestrictionsIntent(
            activity,
            activity.packageName
        )
        activity.startActivityForResult(intent, DISABLE_AUTO_REVOKE_REQUEST_CODE)
    }

    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * If a rationale is due, only the optional callback runs, so passing no callback makes the
     * call do nothing. Otherwise the permission is requested with request code 0.
     */
    fun requestPermission(
        activity: Activity,
        permission: String,
        onShowPermissionRational: ((permission: String) -> Unit)? = null
    ) {
        if (hasPermission(activity, permission)) return

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            onShowPermissionRational?.invoke(permission)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        }
    }

    fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        requestCode: Int = 0,
        onShowPermissionRational: ((permission: String) -> Unit)? = null,
    ) {
        if (permissions.isEmpty()) return

        //stop if all required permissions are granted
        val allPermissionsGranted = permissions.all { hasPermission(activity, it) }
        if (allPermissionsGranted) return

        //stop if one permission needs a rational information screen
        for (permission in permissions) {
            // The first permission needing a rationale goes to the callback and nothing is
            // requested, not even the permissions that need no rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                onShowPermissionRational?.invoke(permission)
                return
            }
        }

        //request permission
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }

    fun hasLocationPermission(context: Context) =
        hasPermission(context, ACCESS_FINE_LOCATION)

    /**
     * Below Q there is no separate background permission, so it counts as granted.
     */
    @SuppressLint("InlinedApi") // Handles Q
    fun hasBackgroundLocationPermission(context: Context) =
        if (supportsBackgroundLocation) {
            hasPermission(context, ACCESS_BACKGROUND_LOCATION)
        } else {
            true
        }

    fun requestBackgroundLocationPermission(activity: Activity) {
        // Without a rationale to show, the user is sent to the app's settings page
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, ACCESS_BACKGROUND_LOCATION
            )
        ) {
            // Fine and background location are requested together in one call with request code 0.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION),
                0
            )
        } else {
            SettingsUtils.openDeviceAppSettings(activity)
        }
    }

    /**
     * True only above S, so on S itself this is false.
     */
    val phoneStatePermissionNeeded get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.S

    /**
     * Decides whether ACCESS_BACKGROUND_LOCATION is checked at all.
     */
    val supportsBackgroundLocation get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Values that isPermissionAutoRevokeActive hands to its callback.
     */
    enum class AutoRevokeState {
        ENABLED,
        DISABLED,
        NOT_AVAILABLE
    }
}
