/*
 * Restarts the whole app process from an activity through ProcessPhoenix.
 */
package net.ixdavel.blitzerde.utils

import android.app.Activity
import com.jakewharton.processphoenix.ProcessPhoenix

object ActivityUtils {
    fun restart(activity: Activity) {
        ProcessPhoenix.triggerRebirth(activity)
    }
}
