/*
 * Compares Build.MANUFACTURER with fixed names by exact, case-sensitive match, evaluated once when
 * the object is first used. shouldFitSystemWindows pairs each brand with its own highest SDK
 * level.
 */
package net.ixdavel.blitzerde.utils

import android.os.Build

object ManufacturerHelper {
    private const val MANUFACTURER_XIAOMI = "Xiaomi"
    private const val MANUFACTURER_SAMSUNG = "samsung"
    private const val MANUFACTURER_HUAWEI = "HUAWEI"
    private const val MANUFACTURER_OPPO = "OPPO"
    val isXiaomi = Build.MANUFACTURER == MANUFACTURER_XIAOMI
    val isSamsung = Build.MANUFACTURER == MANUFACTURER_SAMSUNG
    val isHuawei = Build.MANUFACTURER == MANUFACTURER_HUAWEI
    val isOppo = Build.MANUFACTURER == MANUFACTURER_OPPO
    /**
     * && binds tighter than ||, so each brand keeps its own ceiling: a Xiaomi device on SDK 29 (Q)
     * gives true, while on SDK 30 it gives false.
     */
    val shouldFitSystemWindows = androidSdkAtMost(Build.VERSION_CODES.M) && isSamsung ||
            androidSdkAtMost(Build.VERSION_CODES.Q) && isXiaomi ||
            androidSdkAtMost(Build.VERSION_CODES.P) && isHuawei

    private fun androidSdkAtMost(versionCode: Int): Boolean {
        return Build.VERSION.SDK_INT <= versionCode
    }
}
