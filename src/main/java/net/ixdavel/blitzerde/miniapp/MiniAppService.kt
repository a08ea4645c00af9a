/*
 * Runs the mini app as a Hilt-injected service that supports starting but not binding, and owns
 * the main window handler, the menu window handler and the splash handler. Each start intent
 * passes a finished-activity flag to the splash handler. A close-app broadcast or the service's
 * own destruction destroys both windows, tells the splash handler, and unregisters the receiver.
 * Configuration changes are forwarded to every listener in onConfigurationChangeListeners. Callers
 * use startService and stopService in the companion object.
 */
package net.ixdavel.blitzerde.miniapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.core.common.utils.registerReceiverExported
import net.ixdavel.blitzerde.core.common.utils.unregisterReceiverSafe
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.utils.ServiceUtils

@AndroidEntryPoint
class MiniAppService : Hilt_MiniAppService() {

    @Inject
    lateinit var mainWindowHandler: MiniAppMainWindowHandler

    @Inject
    lateinit var menuWindowHandler: MiniAppMenuWindowHandler

    @Inject
    lateinit var miniAppSplashHandler: MiniAppSplashHandler

    /**
     * The broadcast only releases the members and does not stop the service. If the service is
     * later stopped, onDestroy runs destroyMembers a second time.
     */
    private val stopAppBroadcastReceiver = StopAppBroadcastReceiver { destroyMembers() }

    /**
     * Listeners add and remove themselves directly. Because it is a set, adding the same listener
     * twice still gives only one callback.
     */
    val onConfigurationChangeListeners: MutableSet<OnConfigurationChangedListener> = mutableSetOf()

    override fun onCreate() {
        GMLog.i("onCreate")
        super.onCreate()
        // Registered in onCreate, so the close-app broadcast is handled for as long as the service
        // is alive.
        registerReceiverExported(
            stopAppBroadcastReceiver, StopAppBroadcastReceiver.INTENT_ACTION
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        GMLog.i("$this received start command from $intent with $flags")
        super.onStartCommand(intent, flags, startId)

        handleIntent(intent)
        // With this value, the system does not recreate the service after killing it until
        // something starts it again explicitly.
        return START_NOT_STICKY
    }

    private fun handleIntent(intent: Intent?) {
        intent?.let {
            // A null intent skips the splash call. A missing extra reads as true, which is what
            // happens when startService finds the service already running.
            val finishedActivity = it.getBooleanExtra(FINISHED_ACTIVITY_EXTRA_KEY, true)

            miniAppSplashHandler.onMiniAppServiceStarted(finishedActivity)
        }
    }

    override fun onDestroy() {
        GMLog.i("Destroying service $this")
        destroyMembers()
        super.onDestroy()
    }

    private fun destroyMembers() {
        mainWindowHandler.destroy()
        menuWindowHandler.destroy()
        miniAppSplashHandler.onMiniAppServiceDestroyed()
        unregisterReceiverSafe(stopAppBroadcastReceiver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigurationChangeListeners.forEach { listener ->
            listener.onConfigurationChanged(newConfig)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private class StopAppBroadcastReceiver(private val onStopApp: () -> Unit) :
        BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    INTENT_ACTION -> onStopApp.invoke()
                }
            }
        }

        companion object {
            const val INTENT_ACTION = "net.ixdavel.blitzerde.CLOSE_APP"
        }
    }

    companion object {
        private const val FINISHED_ACTIVITY_EXTRA_KEY = "finished-Activity"

        /**
         * The extra is attached only on the first start. Calling startService(context, false)
         * while the service runs sends no extra, so handleIntent reports true.
         */
        fun startService(context: Context, finishActivity: Boolean = false) {
            val serviceIntent = Intent(context, MiniAppService::class.java).also {
                if (!ServiceUtils.isServiceRunning(
                        context, MiniAppService::class.java
                    )
                ) it.putExtra(FINISHED_ACTIVITY_EXTRA_KEY, finishActivity)
            }
            context.startService(serviceIntent)
        }

        fun stopService(context: Context) {
            GMLog.i("stopService() called")
            // Uses the application context to build the intent, so it does not depend on the
            // caller's component.
            context.stopService(Intent(context.applicationContext, MiniAppService::class.java))
        }
    }
}
