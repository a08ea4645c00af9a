/*
 * Keeps an ongoing navigation notification, extended for the car screen, that shows the next
 * maneuver: its distance as the title, the turn label as the text, and the maneuver icon. init
 * stores the CarContext, clears any leftover notification and subscribes to SDK state updates and
 * stop events. Each update either refreshes the notification from route progress or removes it
 * when there is none. The last posted content is remembered, so identical updates are skipped and
 * an alert is allowed only when the title changes.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import androidx.car.app.CarContext
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils

@Singleton
class NavigationNotificationHandler @Inject constructor(
    private val navigationSdk: NavigationSdk,
    private val distanceConverter: DistanceConverter,
) : NavigationEventHandler.OnNavigationStoppedListener,
    OnNavigationStateUpdatedListener {
    private var carContext: CarContext? = null
    /**
     * Null whenever no notification is posted, so the next update always posts and counts as a
     * title change.
     */
    private var lastNotificationContent: NotificationContent? = null

    fun init(carContext: CarContext) {
        this.carContext = carContext
        removeNotification()

        navigationSdk.addOnNavigationStateUpdatedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
    }

    /**
     * Clears the notification while the context is still available, then drops the context so
     * later updates are ignored.
     */
    fun onDestroySession() {
        removeNotification()
        this.carContext = null
    }

    /**
     * Updates arriving before init or after onDestroySession are ignored because the context is
     * null.
     */
    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        val carContext = this.carContext ?: return
        val routeProgress = navigationState?.routeProgress
        if (routeProgress != null) {
            updateNotification(
                carContext,
                routeProgress,
            )
        } else {
            removeNotification()
        }
    }

    private fun updateNotification(
        carContext: CarContext,
        routeProgress: RouteProgressTracker.RouteProgress,
    ) {
        val notificationContent = createNotificationContent(routeProgress)

        // Data class equality compares icon, title and text, so an update that repeats all three
        // posts nothing.
        if (notificationContent == lastNotificationContent) {
            return
        }

        // If the title changes from "300 m" to "200 m", triggerAlert is true and setOnlyAlertOnce
        // gets false. Only a text or icon change posts with triggerAlert false.
        val triggerAlert = notificationContent.title != lastNotificationContent?.title
        this.lastNotificationContent = notificationContent

        NotificationManagerCompat.from(carContext)
            .notify(NOTIFICATION_ID, createNotification(carContext, notificationContent, triggerAlert))
    }

    private fun createNotificationContent(
        routeProgress: RouteProgressTracker.RouteProgress,
    ): NotificationContent {
        val nextManeuver = routeProgress.nextManeuver
        val iconRes = ManeuverResourceProvider().getResourceByTurnInfo(nextManeuver.turnInfo)
        // The title uses the injected distance converter, so its rounding follows that instance
        // and not the RoundedDistanceConverter used on the car screens.
        val distanceResult = distanceConverter.convert(nextManeuver.remainingDistance)
        val title = "${distanceResult.value} ${distanceResult.unit}"
        val content = TurnInfoUtils.getTurnInfoLabel(nextManeuver.turnInfo)

        return NotificationContent(iconRes, title, content)
    }

    private fun createNotification(
        carContext: CarContext,
        notificationContent: NotificationContent,
        triggerAlert: Boolean,
    ): Notification {
        // The notification is always posted as silent, ongoing and in the navigation category on
        // the "android-auto-service-channel" channel.
        val builderSpec = NotificationCompat.Builder(carContext, "android-auto-service-channel")
            .setSmallIcon(
                IconCompat.createWithResource(carContext, notificationContent.iconRes).also {
                    it.setTint(Color.WHITE)
                },
            )
            .setContentTitle(notificationContent.title)
            .setContentText(notificationContent.content)
            .setOnlyAlertOnce(!triggerAlert)
            .setOngoing(true)
            .setSilent(true)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)

        // The car extender repeats the title, adds the text only when it is non-null, and sets
        // high importance for the car display.
        val carExtender = CarAppExtender.Builder()
            .setContentTitle(notificationContent.title)
            .apply {
                notificationContent.content?.let { setContentText(it) }
            }
            .setImportance(NotificationManager.IMPORTANCE_HIGH)
            .build()

        return builderSpec
            .extend(carExtender)
            .build()
    }

    override fun onNavigationStopped() {
        removeNotification()
    }

    /**
     * Clearing the cache means the next update posts again. Without a context, the cancel call is
     * skipped.
     */
    private fun removeNotification() {
        this.lastNotificationContent = null
        carContext?.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }

    private companion object {
        @Deprecated("")
        const val NOTIFICATION_ID = 44
    }

    /**
     * Its equality check is what updateNotification uses to skip unchanged updates.
     */
    data class NotificationContent(
        val iconRes: Int,
        val title: String,
        val content: String?,
    )
}
