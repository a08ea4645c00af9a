/*
 * Base for the app's activities that refuses to start while the background lock is on, lets
 * broadcasts close it, and tracks shared foreground state. onCreate checks the lock first and
 * records the instance, onStart and onStop add and remove the two close receivers, and onResume
 * and onPause flip a companion flag shared by every subclass.
 */
package net.ixdavel.blitzerde.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.BackgroundLock
import net.ixdavel.blitzerde.core.common.utils.registerReceiverExported
import net.ixdavel.blitzerde.core.common.utils.unregisterReceiverSafe
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.logging.GMLog

@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {
    @Inject
    lateinit var backgroundLock: BackgroundLock

    /**
     * Calls the overridable hook, so subclasses can react to a close-app broadcast with more than
     * finish.
     */
    private val closeAppBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onCloseAppIntentReceived()
        }
    }

    private val closeActivityBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Lets callers check the lock before launching an activity whose onCreate would otherwise
     * throw.
     */
    val canStartActivity: Boolean
        get() = !backgroundLock.enabled

    override fun onCreate(savedInstanceState: Bundle?) {
        GMLog.i("onCreate " + javaClass.simpleName)
        super.onCreate(savedInstanceState)
        // backgroundLock is read only after super.onCreate, where Hilt injects it.
        if (backgroundLock.enabled) {
            BlitzerdeNotification.showToast(R.string.android_background_lock_enabled)
            finish()
            // Throwing after finish stops any subclass onCreate code after super.onCreate, and
            // leaves weakReference on the previous instance.
            throw BackgroundLockException()
        }

        weakReference = WeakReference(this)
    }

    override fun onStart() {
        GMLog.i("onStart " + javaClass.simpleName)
        super.onStart()
        // Registered only between onStart and onStop, so close requests reach only a started
        // activity.
        registerReceiverExported(closeAppBroadcastReceiver, "net.ixdavel.blitzerde.CLOSE_APP")
        registerReceiverExported(closeActivityBroadcastReceiver, "net.ixdavel.blitzerde.CLOSE_ACTIVITY")
    }

    override fun onResume() {
        GMLog.i("onResume " + javaClass.simpleName)
        super.onResume()
        // Shared across subclasses: going from A to B, A's onPause sets true, then B's onResume
        // sets false.
        inBackground = false
    }

    override fun onPause() {
        GMLog.i("onPause " + javaClass.simpleName)
        super.onPause()
        inBackground = true
    }

    override fun onStop() {
        GMLog.i("onStop " + javaClass.simpleName)
        super.onStop()
        unregisterReceiverSafe(closeAppBroadcastReceiver)
        unregisterReceiverSafe(closeActivityBroadcastReceiver)
    }

    override fun onDestroy() {
        GMLog.i("onDestroy " + javaClass.simpleName)
        super.onDestroy()
    }

    open fun onCloseAppIntentReceived() {
        finish()
    }

    override fun finish() {
        GMLog.i("finish " + javaClass.simpleName)
        super.finish()
    }

    companion object {
        var inBackground = true
            private set

        /**
         * Holds the most recently created activity weakly so it does not keep it alive;
         * getInstance returns null once it is collected.
         */
        private var weakReference: WeakReference<BaseActivity>? = null

        internal fun getInstance(): BaseActivity? {
            return weakReference?.get()
        }
    }
}
