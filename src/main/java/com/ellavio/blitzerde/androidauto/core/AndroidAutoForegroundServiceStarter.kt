/*
 * Promotes a car app service to a foreground service with a persistent notification, but only when
 * a user setting allows it. startForeground checks the preference, registers the notification
 * channel, then calls startForegroundInternal, whose exceptions are posted to analytics instead of
 * thrown. On Android 14 and later the service is started with the location foreground type only
 * while a location permission is held; otherwise a breadcrumb is recorded and nothing is promoted.
 * The notification is built once, lazily, and reused.
 */
package com.ellavio.blitzerde.androidauto.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.car.app.CarAppService
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.PermissionUtils

class AndroidAutoForegroundServiceStarter(private val context: Context) : ForegroundServiceStarter {
    override fun startForeground(carAppService: CarAppService) {
        if (!PreferenceDelegate.getBoolean(
                R.string.key_settings_android_auto_foreground_notification
            )
        ) {
            // With the setting off, no channel is created and the service is not promoted.
            return
        }

        // On Android 8 and later the channel must exist before a notification that uses its id is
        // shown. Re-creating an existing channel id on each start does not add a second channel.
        createNotificationChannel()

        try {
            startForegroundInternal(carAppService)
        } catch (e: Exception) {
            AppAnalytics.postError(Exception("Android Auto Foreground Service failed to start", e))
        }
    }

    private fun startForegroundInternal(carAppService: CarAppService) {
        // Android 14 requires a location permission for the location service type passed here,
        // hence the permission check first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (canStartForegroundService(carAppService)) {
                carAppService.startForeground(
                    NOTIFICATION_ID,
                    notification,
                    android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                AppAnalytics.postBreadcrumb(
                    AppAnalytics.Breadcrumb.ServiceLifecycle("Android Auto Foreground Service started without location permission")
                )
            }
        } else {
            carAppService.startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Either fine or coarse location must be granted.
     */
    private fun canStartForegroundService(context: Context) =
        PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") ||
                PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")

    /**
     * Built on first use in startForegroundInternal. The channel id must match the one registered
     * in createNotificationChannel. Its single action fires an immutable broadcast of the
     * STOP_CAR_SERVICE intent with request code 0.
     */
    private val notification: Notification by lazy {
        with(
            NotificationCompat.Builder(context, "android-auto-service-channel")
                .setContentTitle(context.getString(R.string.android_auto_active_notification_title))
                .setContentText(context.getString(R.string.android_auto_active_notification_content))
                .setGroup(CHANNEL_NAME)
                .setSmallIcon(
                    IconCompat.createWithResource(
                        context,
                        R.drawable.ic_android_auto_notification_info
                    )
                )
                .addAction(
                    NotificationCompat.Action.Builder(
                        0,
                        context.getString(R.string.android_auto_active_notification_action),
                        PendingIntent.getBroadcast(
                            context,
                            0,
                            Intent("com.ellavio.blitzerde.androidauto.STOP_CAR_SERVICE"),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    ).build()
                )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setColor(context.getColor(R.color.primary))
                setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                setSound(null)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Shows the notification at once, instead of the delay Android 12 may apply to
                // foreground service notifications.
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
            build()
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        NotificationChannel(
            "android-auto-service-channel",
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        ).run {
            // Sound is disabled on the channel as well, because from Android 8 the channel's
            // settings, not the builder's, decide the sound.
            setSound(null, null)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(this)
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 59453125
        private const val CHANNEL_NAME = "Android Auto"
    }
}
