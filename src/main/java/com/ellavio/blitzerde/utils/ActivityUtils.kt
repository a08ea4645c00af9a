/*
 * Restarts the app's process from the given activity through ProcessPhoenix.
 */
package com.ellavio.blitzerde.utils

import android.app.Activity
import com.jakewharton.processphoenix.ProcessPhoenix

object ActivityUtils {
    fun restart(activity: Activity) {
        ProcessPhoenix.triggerRebirth(activity)
    }
}
