/*
 * Reads device state from Android system services, global settings and the sticky battery
 * broadcast, and opens system settings screens. Each method takes the context it needs and looks
 * up its service on every call, so nothing is kept between calls. Several readers fall back when a
 * permission, an extra or an API level is missing: isInCall uses the audio mode,
 * getBatteryChargePercent returns null, and isNotificationVisible falls back to the app-wide
 * switch. The intent helpers add FLAG_ACTIVITY_NEW_TASK where the page is opened with its own
 * extras or data.
 */
package com.ellavio.blitzerde.shared.utils

import android.Manifest
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

/**
 * State of the device and shortcuts into the system settings.
 */
object SystemUtils {
    /**
     * Installer name that marks a Play Store install; any other installer, or none, counts as
     * sideloaded.
     */
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    enum class Orientation { PORTRAIT, LANDSCAPE }

    fun getOrientation(context: Context): Orientation =
        if (isLandscape(context)) Orientation.LANDSCAPE else Orientation.PORTRAIT

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * uiMode packs several fields, and the infix and binds tighter than ==, so only the night bits
     * are compared; other mode bits, such as the UI mode type, do not change the result.
     */
    fun isDarkThemeOn(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    /**
     * True while the system may restrict the app in the background, i.e. the app is not on the
     * battery optimization whitelist.
     */
    fun isBatteryOptimizationActive(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Negated because the power manager reports the opposite, namely that the app is exempt
        // from optimization.
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun isEnergySavingModeOn(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    fun isScreenOn(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    fun isDeviceLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * When the setting is absent, the default 0 reads as off.
     */
    fun isAirPlaneModeOn(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    /**
     * A phone call is ringing or active. The call state needs READ_PHONE_STATE; without it the
     * audio mode tells whether a call holds the audio.
     */
    fun isInCall(context: Context): Boolean {
        // With the permission, the telephony call state decides, and both ringing and off-hook
        // differ from idle.
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            @Suppress("DEPRECATION")
            return telephonyManager.callState != TelephonyManager.CALL_STATE_IDLE
        }
        // Without it, MODE_IN_CALL covers telephony calls and MODE_IN_COMMUNICATION covers VoIP
        // calls that hold the audio.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.mode == AudioManager.MODE_IN_CALL ||
            audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
    }

    fun isMusicActive(context: Context): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isMusicActive

    /**
     * True when the app was not installed by the Play Store.
     */
    fun isSideLoaded(context: Context): Boolean {
        // From API 30 getInstallSourceInfo is used and getInstallerPackageName below it. An
        // exception from either lookup gives null instead of being thrown.
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        // A null installer, whether nothing was recorded or the lookup failed, differs from the
        // Play Store name and so counts as sideloaded.
        return installer != PLAY_STORE_PACKAGE
    }

    /**
     * Notifications of the app are allowed and the channel [channelId] is not switched off.
     */
    fun isNotificationVisible(context: Context, channelId: String): Boolean {
        // The app-wide switch comes first; when it is off, no channel can show anything.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        // Channels exist only from Android 8, so below that the app-wide switch alone decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        // A channel that has not been created yet counts as visible, since nothing has switched it
        // off.
        val channel = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun isAppInForeground(context: Context): Boolean {
        // getMyMemoryState fills this object for the calling process. Only IMPORTANCE_FOREGROUND
        // counts, so a process that is merely visible, or runs only a foreground service, returns
        // false.
        val processInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(processInfo)
        return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    fun isCharging(context: Context): Boolean {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing. A missing intent or extra becomes -1, which matches neither
        // charging state.
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A full battery on the charger reports FULL, so it also counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * Null when the battery level cannot be read.
     */
    fun getBatteryChargePercent(context: Context): Int? {
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return null
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // A missing extra or a zero scale returns null rather than dividing. For example, level 45
        // on scale 50 gives 45 * 100 / 50 = 90, and integer division truncates any remainder.
        if (level < 0 || scale <= 0) return null
        return level * 100 / scale
    }

    /**
     * Name of the mobile network operator, null without a SIM or operator.
     */
    fun getNetworkOperator(context: Context): String? {
        // The safe cast gives null when the service is unavailable. A blank operator name is also
        // turned into null.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.networkOperatorName?.takeIf { it.isNotBlank() }
    }

    fun canResolveActivityIntent(context: Context, intent: Intent): Boolean =
        context.canResolveActivityIntent(intent)

    fun copyTextToClipboard(context: Context, text: String, label: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    fun hideSoftKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The details page of this app in the system settings.
     */
    fun openDeviceAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI selects this app's own details page.
            data = Uri.fromParts("package", context.packageName, null)
            // NEW_TASK is needed when the context is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * From Android 10 the internet connectivity panel opens instead of the airplane-mode page.
     */
    fun openAirPlaneModeSettings(context: Context) {
        val intentAction = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.Panel.ACTION_INTERNET_CONNECTIVITY
        } else {
            Settings.ACTION_AIRPLANE_MODE_SETTINGS
        }
        context.startActivity(Intent(intentAction))
    }

    /**
     * Opens the first settings page for mobile data that starts; false when none did.
     */
    fun openMobileDataSettings(context: Context): Boolean {
        val intents = listOf(
            Intent(Settings.ACTION_DATA_ROAMING_SETTINGS),
            Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS)
        )
        // any stops at the first lambda that yields true, and the return true inside the inline
        // lambda returns from openMobileDataSettings itself. An intent that cannot be resolved, or
        // whose start throws, yields false, and the next one is tried.
        return intents.any {
            try {
                if (canResolveActivityIntent(context, it)) {
                    context.startActivity(it)
                    return true
                }
            } catch (exception: Exception) {
                // The exception is reported to analytics and swallowed, so the fallback continues.
                AppAnalytics.postError(exception)
            }
            false
        }
    }
}
