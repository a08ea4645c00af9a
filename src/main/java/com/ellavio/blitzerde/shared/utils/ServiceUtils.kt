/*
 * Checks whether a service class is running by comparing its fully qualified name with the class
 * names from getRunningServices.
 */
package com.ellavio.blitzerde.shared.utils

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    /**
     * Returns `true` if the service is currently running.
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        // A missing ActivityManager yields false instead of an exception.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        }

        return false
    }
}
