/*
 * Checks and requests runtime permissions through the AndroidX compat helpers. Nothing is
 * requested when everything is already granted. Whenever the system says a rationale should be
 * shown, the optional callback runs instead of the request, and with no callback nothing happens.
 */
package net.ixdavel.multiplatform.core.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED

    @JvmStatic
    fun requestPermission(
        activity: Activity,
        permission: String,
        onShowPermissionRational: ((String) -> Unit)? = null
    ) {
        if (hasPermission(activity, permission)) {
            return
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // The single-permission request always uses request code 0, so its result reaches the
            // activity under that code.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        } else {
            onShowPermissionRational?.invoke(permission)
        }
    }

    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        requestCode: Int = 0,
        onShowPermissionRational: ((permission: String) -> Unit)? = null
    ) {
        if (permissions.isEmpty()) {
            return
        }

        // If all permissions have been granted, return without requesting.
        if (permissions.all { hasPermission(activity, it) }) {
            return
        }

        // Check if permissions should be rationalized.
        // If so, return early.
        permissions.forEach { permission ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Only the first permission needing a rationale reaches the callback, and then
                // nothing in the list is requested.
                onShowPermissionRational?.invoke(permission)
                return
            }
        }

        // The whole list goes into one request, including any permissions already granted.
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }
}
