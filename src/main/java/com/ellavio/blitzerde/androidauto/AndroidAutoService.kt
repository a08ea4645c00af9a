/*
 * Runs the car app as a Hilt-injected CarAppService and returns one injected session object for
 * every onCreateSession call. onCreate registers a session-ready hook and an in-app STOP_SERVICE
 * receiver. When the session is ready, the hook increments the session count, starts the shared
 * background service, marks the session state ready, initialises auto-stop, promotes the service
 * to the foreground and optionally opens developer info. onDestroy marks the session destroyed and
 * unregisters the receiver. Debuggable builds accept any host, while other builds accept only
 * hosts in the library's sample allowlist.
 */
package com.ellavio.blitzerde.androidauto

import android.content.BroadcastReceiver
import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.CarContext
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.registerReceiverNotExported
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AndroidAutoService : Hilt_AndroidAutoService() {
    @Inject
    lateinit var androidAutoLocationProviderSwitcher: AndroidAutoLocationProviderSwitcher

    @Inject
    lateinit var androidAutoSessionState: AndroidAutoSessionState

    @Inject
    lateinit var androidAutoSession: AndroidAutoSession

    @Inject
    lateinit var developerInfoActivityDelegate: DeveloperInfoActivityDelegate

    @Inject
    lateinit var foregroundServiceStarter: ForegroundServiceStarter

    @Inject
    lateinit var autoConnectionAutoStopHandler: AutoConnectionAutoStopHandler

    /**
     * Kept so onDestroy can unregister the receiver; it is null until onCreate registers one.
     */
    private var stopServiceReceiver: BroadcastReceiver? = null

    override fun onCreate() {
        AppLogger.i { "onCreate [$this]" }
        super.onCreate()
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("AndroidAutoService created"))
        // The lambda runs whenever the session reports ready, not during onCreate, and each
        // car-dependent call uses that session's carContext.
        androidAutoSession.setOnSessionReady { session ->
            AppLogger.i { "Session ready [$session]" }
            PreferenceDelegate.increaseInt(R.string.key_settings_car_session_count)
            BlitzerdeService.startService(session.carContext)
            androidAutoSessionState.onSessionReady()
            autoConnectionAutoStopHandler.init()
            foregroundServiceStarter.startForeground(this@AndroidAutoService)
            if (session.carContext.shouldOpenDeveloperInfoAutomatically()) {
                developerInfoActivityDelegate.openActivity(session.carContext)
            }
        }

        // Not exported: only the app itself sends STOP_SERVICE (the stop action of its foreground
        // notification, the paywall screen). The car app is finished before the service stops itself.
        stopServiceReceiver = registerReceiverNotExported(STOP_SERVICE) {
            AppLogger.i { "Received stop service broadcast" }
            androidAutoSession.finishCarApp()
            stopSelf()
        }
    }

    /**
     * Returns true only when the app is not running on an automotive OS and both debug preferences
     * are on, so turning off the general debug flag suppresses the auto-open flag.
     */
    private fun CarContext.shouldOpenDeveloperInfoAutomatically(): Boolean {
        return !isAutomotive() &&
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_open_developer_activity_automatically) &&
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("AndroidAutoService destroyed"))
        androidAutoSessionState.onSessionDestroyed()
        stopServiceReceiver?.let { unregisterReceiverSafe(it) }
    }

    override fun createHostValidator(): HostValidator {
        // FLAG_DEBUGGABLE is a single bit in the flags mask, so a nonzero AND means the build is
        // debuggable.
        return if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build()
        }
    }

    /**
     * Returns the injected instance, so repeated calls return the same Session object.
     */
    override fun onCreateSession(): Session {
        return androidAutoSession
    }

    companion object {
        /**
         * The receiver registered in onCreate filters on this action.
         */
        const val STOP_SERVICE = "com.ellavio.blitzerde.androidauto.STOP_CAR_SERVICE"
        const val DEFAULT_ANDROID_AUTO_CHANNEL_ID: String =
            "android-auto-service-channel"
    }
}
