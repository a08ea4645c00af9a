/*
 * Flags the device maker by an exact, case-sensitive match on Build.MANUFACTURER, computed once
 * when the object loads.
 */
package com.ellavio.blitzerde.platform

import android.os.Build

object PlatformHelper {

    private const val MANUFACTURER_XIAOMI = "Xiaomi"
    private const val MANUFACTURER_SAMSUNG = "samsung"
    private const val MANUFACTURER_HUAWEI = "HUAWEI"
    private const val MANUFACTURER_OPPO = "OPPO"

    val xiaomi = Build.MANUFACTURER == MANUFACTURER_XIAOMI

    val samsung = Build.MANUFACTURER == MANUFACTURER_SAMSUNG

    val huawei = Build.MANUFACTURER == MANUFACTURER_HUAWEI

    val oppo = Build.MANUFACTURER == MANUFACTURER_OPPO

    /**
     * && binds tighter than ||, so a Xiaomi device on API 29 (Q) fits system windows while a
     * Xiaomi device on API 30 does not.
     */
    val shouldFitSystemWindows = androidSdkAtMost(Build.VERSION_CODES.M) && samsung ||
            androidSdkAtMost(Build.VERSION_CODES.Q) && xiaomi ||
            androidSdkAtMost(Build.VERSION_CODES.P) && huawei

    private fun androidSdkAtMost(versionCodes: Int) =
        Build.VERSION.SDK_INT <= versionCodes
}
