/*
 * Keeps an observable, ordered list of in-app notification banners. A one-second loop polls
 * notification and location permissions, GPS state and accuracy, connectivity and airplane mode,
 * and shows or hides one sticky banner per condition. Other code can post Info, Success or Warning
 * banners, which dismiss themselves after 3.5 seconds unless removed first. All changes replace
 * the immutable State held in a StateFlow, and collectors read the list through state.
 */
package com.ellavio.blitzerde.feature.notification

import android.Manifest
import android.content.Context
import android.os.Build
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.multiplatform.core.utils.ConnectionUtils

@Singleton
class InAppNotificationRepository
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val gpsStateProvider: GpsStateProvider,
    private val blitzerdeSdk: BlitzerdeSdk,
) {
    companion object {
        private const val TAG = "InAppNotificationRepository"
    }

    // Auto-remove timers and the polling loop run on this main-thread scope, so reads and writes
    // of removeJobs and _state happen on one thread.
    private val scope = MainScope()

    private val _state = MutableStateFlow(State())

    // Holds pending auto-dismiss jobs for non-sticky notifications, keyed by notification id, so
    // they can be cancelled on replacement or manual removal.
    private val removeJobs = mutableMapOf<String, Job>()

    val state: StateFlow<State> = _state.asStateFlow()

    // Below Android 13 notifications need no runtime grant, so the check counts as passed there.
    private val notificationPermissionGranted: Boolean
        get() =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                PermissionUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)

    private val locationPermissionGranted
        get() = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

    private val internetConnectionDisabled
        get() = !ConnectionUtils.isConnected(context)

    init {
        scope.launchAndCollect(state) {
            AppLogger.d(TAG) { "Notification state updated: ${it.inAppNotifications.size} active notifications" }
        }

        // Continuously check states and update sticky notifications every second
        scope.launch { loop(1.seconds) { updateStickyNotifications() } }
    }

    // Each condition adds its banner when it fails and removes it when it passes. Adding a sticky
    // banner that is already shown returns early, and removing an absent id yields an equal list,
    // which StateFlow does not re-emit. Polling every second therefore causes no updates while
    // nothing changes.
    private fun updateStickyNotifications() {
        if (!notificationPermissionGranted) {
            addNotification(InAppNotification.Sticky.NoNotificationPermission)
        } else {
            removeNotification(InAppNotification.Sticky.NoNotificationPermission)
        }

        if (!locationPermissionGranted) {
            addNotification(InAppNotification.Sticky.NoLocationPermission)
        } else {
            removeNotification(InAppNotification.Sticky.NoLocationPermission)
        }

        if (!gpsStateProvider.enabled) {
            addNotification(InAppNotification.Sticky.LocationDisabled)
        } else {
            removeNotification(InAppNotification.Sticky.LocationDisabled)
        }

        if (!blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate) {
            addNotification(InAppNotification.Sticky.LocationImprecise)
        } else {
            removeNotification(InAppNotification.Sticky.LocationImprecise)
        }

        if (internetConnectionDisabled) {
            addNotification(InAppNotification.Sticky.EnableMobileData)
        } else {
            removeNotification(InAppNotification.Sticky.EnableMobileData)
        }

        if (SystemUtils.isAirPlaneModeOn(context)) {
            addNotification(InAppNotification.Sticky.AirplaneModeEnabled)
        } else {
            removeNotification(InAppNotification.Sticky.AirplaneModeEnabled)
        }
    }

    // A non-sticky notification whose id is already shown replaces the old one and restarts its
    // timer. A duplicate sticky notification is ignored.
    fun addNotification(inAppNotification: InAppNotification) {
        if (containsNotification(inAppNotification.id)) {
            // Sticky notifications can only be added once
            if (inAppNotification is InAppNotification.Sticky) {
                return
            }

            // Remove the existing notification with the same id first (e.g. to update it)
            removeNotification(inAppNotification.id)
        }

        // False sorts before true, so sticky banners come first, ordered by getIndex. Non-sticky
        // banners all get a null second key, and the stable sort keeps them in insertion order.
        // Example: adding NoLocationPermission (0) to [Info("a"), LocationImprecise (5)] gives
        // [NoLocationPermission, LocationImprecise, Info("a")].
        _state.value = _state.value.copy(
            inAppNotifications = (_state.value.inAppNotifications + inAppNotification)
                .sortedWith(
                    compareBy(
                        { it !is InAppNotification.Sticky },
                        { (it as? InAppNotification.Sticky)?.let { getIndex(it) } },
                    )
                )
        )

        if (inAppNotification !is InAppNotification.Sticky) {
            removeJobs[inAppNotification.id] =
                scope.launch {
                    // Auto-dismiss delay in milliseconds.
                    delay(3500)
                    removeNotification(inAppNotification.id)
                }
        }
    }

    private fun containsNotification(notificationId: String): Boolean {
        return _state.value.inAppNotifications.any { it.id == notificationId }
    }

    fun removeNotification(inAppNotification: InAppNotification) {
        removeNotification(inAppNotification.id)
    }

    fun removeNotification(notificationId: String) {
        // Cancelling the pending timer stops an old job from later removing a newer notification
        // that reuses the same id.
        removeJobs.remove(notificationId)?.cancel()
        _state.value =
            _state.value.copy(
                inAppNotifications = _state.value.inAppNotifications.filterNot { it.id == notificationId }
            )
    }

    // Fixed display order of sticky banners. The exhaustive when over the sealed interface fails
    // to compile if a new Sticky object is added without an index.
    private fun getIndex(notification: InAppNotification.Sticky): Int {
        return when (notification) {
            is InAppNotification.Sticky.NoLocationPermission -> 0
            is InAppNotification.Sticky.NoNotificationPermission -> 1
            is InAppNotification.Sticky.LocationDisabled -> 2
            is InAppNotification.Sticky.EnableMobileData -> 3
            is InAppNotification.Sticky.AirplaneModeEnabled -> 4
            is InAppNotification.Sticky.LocationImprecise -> 5
        }
    }

    sealed interface InAppNotification {
        val id: String

        sealed interface Sticky : InAppNotification {
            /**
             * Each sticky object's id is its simple class name, so each condition has its own id
             * that stays the same across polls.
             */
            override val id: String
                get() = this::class.java.simpleName

            data object NoNotificationPermission : Sticky

            data object NoLocationPermission : Sticky

            data object EnableMobileData : Sticky

            data object AirplaneModeEnabled : Sticky

            data object LocationDisabled : Sticky

            data object LocationImprecise : Sticky
        }

        data class Info(val text: String) : InAppNotification {
            override val id: String
                get() = text
        }

        data class Success(val text: String) : InAppNotification {
            override val id: String
                get() = text
        }

        data class Warning(val text: String) : InAppNotification {
            override val id: String
                get() = text
        }
    }

    // An immutable snapshot; every change copies it so StateFlow emits a new value.
    data class State(val inAppNotifications: List<InAppNotification> = emptyList())
}
