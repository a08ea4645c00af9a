/*
 * Carries out wakeup actions with window flags, activity intents and the mini app service. It
 * holds no state, so each call acts only on the context, window or activity passed in.
 */
package com.ellavio.blitzerde.feature.waking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.WindowManager.LayoutParams as LP

import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.miniapp.MiniAppService

import net.ixdavel.multiplatform.core.logging.GMLog

object WindowFlagWakeupHelper : WakeupHelper {

    override fun showActivity(context: Context) {
        GMLog.v(
            "Showing activity"
        )
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets this start from a non-activity context such as the application context;
        // CLEAR_TOP drops activities above an existing MainActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    override fun enableOverLockscreen(window: Window, enabled: Boolean) {
        if (enabled) {
            GMLog.v("Enabling over lockscreen")
            // Both flags are always set or cleared together.
            window.addFlags(LP.FLAG_SHOW_WHEN_LOCKED or LP.FLAG_DISMISS_KEYGUARD)
        } else {
            GMLog.v("Disabling over lockscreen")
            window.clearFlags(LP.FLAG_SHOW_WHEN_LOCKED or LP.FLAG_DISMISS_KEYGUARD)
        }
    }

    override fun enableKeepScreenOn(activity: Activity, enabled: Boolean) {
        if (enabled) {
            GMLog.v("Enabling keep screen on")
            (activity as? MainActivity)?.enableKeepScreenOn()
            activity.window?.addFlags(LP.FLAG_KEEP_SCREEN_ON)
        } else {
            GMLog.v("Disabling keep screen on")
            (activity as? MainActivity)?.disableKeepScreenOn()
            activity.window?.clearFlags(LP.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun switchToMiniApp(activity: Activity) {
        GMLog.v("Switching to mini app")
        // Passing true moves the whole task back even when this activity is not its root.
        activity.moveTaskToBack(true)
        MiniAppService.startService(activity)
    }
}
