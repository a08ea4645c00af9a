/*
 * Shows an in-car message screen asking the user to unlock a feature on their phone. It registers
 * itself as its own lifecycle observer so that opening and destroying the screen each raise a
 * metric counter. It offers two actions that respond only while the car is parked. Close pops the
 * screen. The primary action broadcasts a stop intent and then posts a notification. That
 * notification opens a deep link on the phone and shows separate text on the car display.
 */
package de.valsavik.infotainment.ui.car.screens

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.notification.NotificationHelper
import de.valsavik.infotainment.ui.screens.Routes
import kotlin.time.Duration.Companion.seconds

class PaywallScreen(carContext: CarContext) :
    Screen(carContext),
    DefaultLifecycleObserver {
    init {
        // Screen is itself a LifecycleOwner, so adding this as an observer is what makes onCreate
        // and onDestroy below run; without it, neither metric would be counted.
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        MetricDispatcher.increaseMetric("car.view.paywall")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The interface is named explicitly so the call resolves to DefaultLifecycleObserver's
        // default implementation, which does nothing.
        super<DefaultLifecycleObserver>.onDestroy(owner)
        MetricDispatcher.increaseMetric("car.view.paywall.close")
    }

    override fun onGetTemplate(): Template = MessageTemplate.Builder(
        "Bitte öffne die App auf deinem Smartphone, um DriveCast einmalig freizuschalten.",
    )
        .setHeaderAction(Action.BACK)
        .setTitle("DriveCast Beta")
        .setIcon(carContext.getCarIcon(R.drawable.ic_settings_drivecast, -1))
        .addAction(
            Action.Builder()
                .setTitle(getString(R.string.close))
                .setOnClickListener(
                    ParkedOnlyOnClickListener.create {
                        // Counted before popping, so the click is recorded even though the screen
                        // is leaving the stack.
                        MetricDispatcher.increaseMetric("car.click.button.paywall.close")
                        screenManager.pop()
                    },
                ).build(),
        )
        .addAction(
            Action.Builder()
                .setTitle("Zur App wechseln")
                .setFlags(Action.FLAG_PRIMARY)
                .setOnClickListener(
                    ParkedOnlyOnClickListener.create {
                        MetricDispatcher.increaseMetric("car.click.button.paywall.switch.to.app")
                        // The stop broadcast is sent before the notification is built, so the
                        // notification is posted after the service has been asked to stop; nothing
                        // here waits for the service to respond.
                        carContext.sendBroadcast(
                            Intent("com.ellavio.blitzerde.androidauto.STOP_CAR_SERVICE"),
                        )

                        // The application context passed here builds the PendingIntent and the
                        // notification; the NotificationManager inside is still looked up from
                        // carContext.
                        dispatchNotification(carContext.applicationContext)
                    },
                ).build(),
        )
        .build()

    private fun dispatchNotification(context: Context) {
        // The same PendingIntent serves both the phone notification and the car extender, so
        // tapping either surface opens the same deep link.
        val openPlusDeepLink =
            Routes.createOpenDriveCastPendingIntent(context, "blitzerdepro://drivecast/premium")

        // The channel must already exist on Android 8 and later or the notification is dropped.
        // Auto-cancel removes it on tap, and the timeout removes it after 30.seconds, which is
        // 30000 ms, if it is never tapped. Reusing the fixed id replaces a previous copy rather
        // than stacking another one.
        NotificationCompat.Builder(
            context,
            NotificationHelper.getChannelId(context),
        )
            .setSmallIcon(R.drawable.ic_notification_drivecast)
            .setContentTitle("DriveCast aktivieren")
            .setContentText("Tippe hier, zum Wechsel in die App und zur Freischaltung von DriveCast.")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(openPlusDeepLink)
            .setAutoCancel(true)
            .setTimeoutAfter(30.seconds.inWholeMilliseconds)
            .extend(
                CarAppExtender.Builder()
                    .setContentTitle("Auf dem Smartphone fortfahren")
                    .setContentText("Wir haben dir eine Benachrichtigung auf dein Smartphone gesendet.")
                    .setSmallIcon(R.drawable.ic_settings_drivecast)
                    .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setContentIntent(openPlusDeepLink)
                    .build(),
            )
            .build()
            .let { notification ->
                ContextCompat
                    .getSystemService(
                        carContext,
                        NotificationManager::class.java,
                    )?.notify(46815, notification)
            }
    }
}
