/*
 * Adds Context extensions that read this app's version code and version name from its own package
 * info.
 */
@file:JvmName("ContextKt")

package net.ixdavel.multiplatform.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

@Suppress("DEPRECATION")
fun Context.getVersionCode(): Long {
    // From API 28 the long version code is read. Older releases widen the int versionCode.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageManager.getPackageInfo(packageName, 0).longVersionCode
    } else {
        packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
    }
}

val Context.versionName: String
    @Throws(PackageManager.NameNotFoundException::class)
    get() = packageManager.getPackageInfo(packageName, 0).versionName
