/*
 * Reads battery state from the sticky battery-changed broadcast, which registering a null receiver
 * returns without subscribing. Each method queries the broadcast afresh.
 */
package net.ixdavel.multiplatform.core.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlin.math.roundToInt

object BatteryUtils {
    private const val MAX_BATTERY_LEVEL = 100

    fun isCharging(context: Context): Boolean {
        val intent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // A missing broadcast maps to -1, which matches no plug type, so the result is false.
        val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        return plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    fun getBatteryChargePercent(context: Context): Int? {
        val intent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        return intent?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Scales level to a percentage of scale, e.g. level 45 with scale 50 gives 90. Null is
            // returned only when no broadcast is available.
            return ((level * MAX_BATTERY_LEVEL).toFloat() / scale).roundToInt()
        }
    }
}
