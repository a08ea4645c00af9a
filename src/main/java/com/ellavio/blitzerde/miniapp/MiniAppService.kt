/*
 * Runs the mini app as a lifecycle-aware service. On creation it listens for the app-wide close
 * broadcast, stops itself once an Android Auto session becomes active, and may speak a startup
 * announcement. Each start command passes one flag from the intent to the splash handler. On
 * destruction it tears down both window handlers, informs the splash handler and unregisters the
 * receiver. Configuration changes are forwarded to registered listeners. The companion starts the
 * service, attaching the flag only on a first start.
 */
package com.ellavio.blitzerde.miniapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MiniAppService : Hilt_MiniAppService() {

    @Inject
    lateinit var miniAppSplashHandler: MiniAppSplashHandler

    @Inject
    lateinit var menuWindowHandler: MiniAppMenuWindowHandler

    @Inject
    lateinit var mainWindowHandler: MiniAppMainWindowHandler

    @Inject
    lateinit var androidAutoSessionState: AndroidAutoSessionState

    @Inject
    lateinit var audioPlayer: AudioPlayer

    private var stopAppBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Other components add themselves here to hear about configuration changes. Because this is a
     * set, a listener added twice is notified once.
     */
    val onConfigurationChangeListeners = mutableSetOf<OnConfigurationChangedListener>()

    override fun onCreate() {
        super.onCreate()
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("MiniAppService created"))
        // The returned receiver is kept so destroyMembers can unregister it.
        stopAppBroadcastReceiver = CloseAppBroadcastReceiver.register(this) {
            stopSelf()
        }
        // Collection runs in lifecycleScope, so it stops with the service. A true state stops the
        // service, but only while it is still reported as running.
        lifecycleScope.launchAndCollect(androidAutoSessionState.state) {
            if (it && this.isServiceRunning(MiniAppService::class.java)) {
                stopSelf()
            }
        }

        playStartupNotification()
    }

    private fun playStartupNotification() {
        // The announcement plays only when its setting is on, and at low priority.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_startup_notification))
            audioPlayer.playTextToSpeech(R.string.voice_announcement_mini_app_activated, priority = AudioPlayer.PRIORITY_LOW)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.i { "$this received start command from $intent with $flags" }
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)

        // START_NOT_STICKY: if the system kills the service, it is not recreated unless new start
        // intents are pending.
        return START_NOT_STICKY
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent is skipped, and then the splash handler is not told about this start.
        intent?.let {
            val startedToFinishActivity =
                it.getBooleanExtra(FINISHED_ACTIVITY_EXTRA_KEY, true)
            miniAppSplashHandler.onMiniAppServiceStarted(startedToFinishActivity)
        }
    }

    override fun onDestroy() {
        AppLogger.i { "$this Destroying service" }
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("MiniAppService destroyed"))
        // Members are torn down before super.onDestroy runs.
        destroyMembers()
        super.onDestroy()
    }

    private fun destroyMembers() {
        mainWindowHandler.destroy()
        menuWindowHandler.destroy()
        miniAppSplashHandler.onMiniAppServiceDestroyed()
        this.unregisterReceiverSafe(stopAppBroadcastReceiver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigurationChangeListeners.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    companion object {
        private const val FINISHED_ACTIVITY_EXTRA_KEY = "finished-Activity"

        fun startService(context: Context, finishActivity: Boolean = false) {
            val intent = Intent(context, MiniAppService::class.java)
            // The extra is attached only when the service is not yet running; later starts send a
            // bare intent.
            if (!context.isServiceRunning(MiniAppService::class.java)) {
                intent.putExtra(FINISHED_ACTIVITY_EXTRA_KEY, finishActivity)
            }

            context.startService(intent)
        }

        fun stopService(context: Context) {
            // Stopping a service that is not running has no effect.
            val intent = Intent(context.applicationContext, MiniAppService::class.java)
            context.stopService(intent)
        }
    }
}
