/*
 * Default methods, holding no state, that an implementer mixes in. They bring the main screen
 * forward, show it over the lock screen, keep the display awake, or hand off to the mini app, each
 * acting on the context, window or activity passed in.
 */
package com.ellavio.blitzerde.feature.waking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.WindowManager
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.miniapp.MiniAppService
import net.ixdavel.multiplatform.core.logging.GMLog

interface WakeupHelper {
    fun showActivity(context: Context) {
        GMLog.d("Showing activity")

        // NEW_TASK lets a non-activity context start it. CLEAR_TOP finishes activities above an
        // existing MainActivity instead of stacking another.
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        context.startActivity(intent)
    }

    @Suppress("DEPRECATION")
    fun enableOverLockscreen(window: Window, enabled: Boolean) {
        // The combined mask lets one add or clear toggle both showing over and dismissing the
        // keyguard.
        val over_lockflag: Int = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        if (enabled) {
            GMLog.d("Enabling over lockscreen")
            window.addFlags(over_lockflag)
        } else {
            GMLog.d("Disabling over lockscreen")
            window.clearFlags(over_lockflag)
        }
    }

    /**
     * A MainActivity also runs its own hooks. The window flag applies to any activity, and a null
     * window is skipped.
     */
    fun enableKeepScreenOn(activity: Activity, enabled: Boolean) {
        if (enabled) {
            GMLog.d("Enabling keep screen on")
            (activity as? MainActivity)?.enableKeepScreenOn()
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            GMLog.d("Disabling keep screen on")
            (activity as? MainActivity)?.disableKeepScreenOn()
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun switchToMiniApp(activity: Activity) {
        GMLog.v("Switching to mini app")
        // Passing true moves the task back even when this activity is not its root.
        activity.moveTaskToBack(true)
        MiniAppService.startService(activity)
    }
}
