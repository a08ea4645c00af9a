/*
 * Extension helpers on CarContext for icons, text, toasts, permission requests, app settings and
 * the car services. The service accessors go through a private lookup that posts any exception to
 * analytics and returns null. Each public accessor then throws IllegalStateException naming the
 * service, so callers get either the service or that exception. requestPermissionSafe likewise
 * turns a thrown request into a callback that reports every permission as rejected.
 */
package com.ellavio.blitzerde.androidauto.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.OnRequestPermissionsListener
import androidx.car.app.ScreenManager
import androidx.car.app.hardware.CarHardwareManager
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarText
import androidx.car.app.navigation.NavigationManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils

/**
 * Prefers a bitmap from ResourceUtils, tinted when a color is given. If no bitmap is returned, it
 * falls back to the resource icon and applies the same color as a CarColor tint for both the light
 * and dark variants.
 */
fun CarContext.getCarIcon(@DrawableRes resId: Int, @ColorInt color: Int? = null): CarIcon {
    val bitmap = if (color == null) {
        ResourceUtils.getBitmap(this, resId)
    } else {
        ResourceUtils.getTintedBitmap(this, resId, color)
    }
    return if (bitmap != null) {
        CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    } else {
        val builder = CarIcon.Builder(IconCompat.createWithResource(this, resId))
        if (color != null) {
            builder.setTint(CarColor.createCustom(color, color))
        }
        builder.build()
    }
}

fun CarContext.getCarText(@StringRes resId: Int): CarText {
    return CarText.create(this.getString(resId))
}

fun CarContext.showToast(@StringRes resId: Int) {
    showToast(getString(resId))
}

fun CarContext.showToast(message: String) {
    CarToast.makeText(this, message, CarToast.LENGTH_LONG).show()
}

/**
 * Reified, so the accessors below need no class argument. Any exception from the lookup is posted
 * and becomes null.
 */
private inline fun <reified T> CarContext.getCarService(): T? = try {
    getCarService(T::class.java)
} catch (e: Exception) {
    AppAnalytics.postError(e)
    null
}

fun Context.isAutomotive(): Boolean {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
}

fun CarContext.requestPermissionSafe(permissions: List<String>, listener: OnRequestPermissionsListener) {
    try {
        requestPermissions(permissions, listener)
    } catch (e: Exception) {
        AppLogger.e(e)
        // Passes an empty granted list and all requested permissions as rejected, so the listener
        // is still called once on failure.
        listener.onRequestPermissionsResult(listOf(), permissions)
    }
}

fun CarContext.openAppSettings() {
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context, not from an activity.
    applicationContext.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", packageName, null))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

val CarContext.appManager: AppManager
    get() = getCarService<AppManager>() ?: throw IllegalStateException("AppManager not available")

/**
 * Uses the platform system-service lookup rather than getCarService, and posts nothing to
 * analytics when the lookup fails.
 */
fun CarContext.getWindowManager(): WindowManager =
    ContextCompat.getSystemService(this, WindowManager::class.java) ?: throw IllegalStateException("WindowManager not available")

val CarContext.screenManager: ScreenManager
    get() = getCarService<ScreenManager>() ?: throw IllegalStateException("ScreenManager not available")

val CarContext.carHardwareManager: CarHardwareManager
    get() = getCarService<CarHardwareManager>() ?: throw IllegalStateException("CarHardwareManager not available")

fun CarContext.getNavigationManager(): NavigationManager =
    getCarService<NavigationManager>() ?: throw IllegalStateException("NavigationManager not available")
