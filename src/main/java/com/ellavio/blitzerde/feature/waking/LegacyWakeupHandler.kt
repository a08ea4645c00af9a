/*
 * Decides when the screen is woken, kept on, shown over the lockscreen or released around active
 * warnings. It reacts to screen and unlock broadcasts, warning and confirmation callbacks, and
 * user settings that are read from preferences on every access. Window and activity changes are
 * handed to a WakeupHelper, which acts on an activity that is held only weakly after initialize.
 * When a warning starts, a wake lock may be taken and any pending turn-off job is cancelled. When
 * the warning ends, turnScreenOff runs after one second, and if a confirmation is in progress,
 * onConfirmationFinished runs it later.
 */
package com.ellavio.blitzerde.feature.waking

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.utils.SystemUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class LegacyWakeupHandler(
    private val contextProvider: ContextProvider,
    private val warningRepository: WarningRepository,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val wakeupHelper: WakeupHelper = WindowFlagWakeupHelper,
) : BroadcastReceiver(), WarningRepository.ActiveWarningListener,
    ConfirmationRepository.ConfirmationListener, WakeupHandler {

    private val hasActiveWarning get() = warningRepository.activeWarning != null

    private val keyguardManager =
        contextProvider.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    private val powerManager =
        contextProvider.context.getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Held weakly so this handler does not keep the activity alive; activity and window below
     * resolve to null before initialize or once the activity is collected.
     */
    private var activityReference: WeakReference<Activity?> = WeakReference(null)
    private val activity get() = activityReference.get()
    private val window get() = activity?.window
    private var wakeLock: PowerManager.WakeLock? = null

    private var inConfirmationMode = false
    private var turnOffJob: Job? = null

    private val settingAppOverLockscreenEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_app_over_lockscreen, false)

    private val settingsActivateScreenOnWarning: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_general_activate_deactivate_display,
            false
        )

    private val context get() = contextProvider.context

    private val recentModeIsMiniApp: Boolean
        get() = PreferenceDelegate.getString("persisted-fragment-name-key", null) == MiniAppService::class.java.name

    private val returnToMiniApp: Boolean
        get() = recentModeIsMiniApp || PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_open_on_startup)

    /**
     * Example: lockscreen setting on and screen off gives true; either setting on but screen on
     * gives false; both settings off always gives false.
     */
    private val createActivityInBackground: Boolean
        get() =
            (settingAppOverLockscreenEnabled || settingsActivateScreenOnWarning) && !SystemUtils.isScreenOn(
                context
            )

    /**
     * Wall-clock milliseconds, set only when turnScreenOff actually clears the keep-on and
     * lockscreen flags.
     */
    override var lastScreenTurnOffTimestamp: Long? = null
        private set

    override fun initialize(activity: Activity) {
        activityReference = WeakReference(activity)
        if (settingAppOverLockscreenEnabled) {
            window?.let {
                wakeupHelper.enableOverLockscreen(it, true)
            }
        }
        // While the screen is off, MainActivity is started again through the helper.
        if (createActivityInBackground) {
            wakeupHelper.showActivity(context)
            // Re-check for an already active warning after a short delay
            startDelayedWarningCheck()
        }
    }

    private fun startDelayedWarningCheck() {
        coroutineScope.launch {
            delay(INIT_WARNING_CHECK_DELAY_MS)
            warningRepository.activeWarning?.let(::onEnteringActiveWarning)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored.
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> onScreenOff()
            Intent.ACTION_USER_PRESENT -> onUserPresent()
            Intent.ACTION_SCREEN_ON -> onScreenOn()
        }
    }

    private fun onScreenOn() {
        // Acts only while the keyguard is locked: the activity is started and the currently held
        // window, if any, gets the lockscreen flags.
        if (settingAppOverLockscreenEnabled && keyguardManager.isKeyguardLocked) {
            wakeupHelper.showActivity(context.applicationContext)
            window?.let {
                wakeupHelper.enableOverLockscreen(it, true)
            }
        }
    }

    private fun onUserPresent() {
        if (settingAppOverLockscreenEnabled) {
            // After unlocking, either the task goes to the back and the mini app service starts,
            // or MainActivity is brought forward.
            if (returnToMiniApp) {
                activity?.let { wakeupHelper.switchToMiniApp(it) }
            } else {
                wakeupHelper.showActivity(context.applicationContext)
            }
        }
        if (settingsActivateScreenOnWarning) {
            activity?.let {
                wakeupHelper.enableKeepScreenOn(it, true)
            }
        }
    }

    private fun onScreenOff() {
        // Launches only when no activity is held, for example before initialize or after the weak
        // reference was cleared.
        if (createActivityInBackground && activityReference.get() == null) {
            wakeupHelper.showActivity(context)
        }
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        if (settingsActivateScreenOnWarning) {
            // Cancelling a pending turn-off keeps the screen on when a new warning begins within
            // the one-second delay after the previous one ended.
            turnOffJob?.let {
                it.cancel("Entering a new warning")
                turnOffJob = null
            }
            // The wake lock is taken only with the screen off, and the activity is started only if
            // the keyguard is also locked.
            if (!SystemUtils.isScreenOn(context)) {
                acquireWakeLock()
                if (keyguardManager.isKeyguardLocked) {
                    wakeupHelper.showActivity(context.applicationContext)
                }
            }
            activity?.let { wakeupHelper.enableKeepScreenOn(it, true) }
            window?.let { wakeupHelper.enableOverLockscreen(it, true) }
        }
    }

    override fun onLeavingLeavingActiveWarning() {
        if (settingsActivateScreenOnWarning) {
            // Stored so onEnteringActiveWarning can cancel it before the 1000 ms delay ends and
            // turnScreenOff runs.
            turnOffJob = coroutineScope.launch {
                delay(1000)
                turnScreenOff()
                turnOffJob = null
            }
        }
    }

    private fun turnScreenOff() {
        // Don't turn screen off automatically when the keyguard is unlocked
        if (!inConfirmationMode && keyguardManager.isKeyguardLocked) {
            // If no activity is held while locked, nothing is changed here.
            activity?.let {
                lastScreenTurnOffTimestamp = System.currentTimeMillis()
                wakeupHelper.enableKeepScreenOn(it, false)
                window?.let {
                    wakeupHelper.enableOverLockscreen(it, false)
                }
                if (returnToMiniApp) wakeupHelper.switchToMiniApp(it)
                releaseHeldWakeLock()
            }
        } else if (!keyguardManager.isKeyguardLocked) {
            releaseHeldWakeLock()
        }
    }

    override fun onConfirmationNeeded(warning: Warning) {
        // Only marks the state; turnScreenOff changes nothing under a locked keyguard until
        // onConfirmationFinished clears it.
        inConfirmationMode = true
    }

    override fun onConfirmationFinished() {
        inConfirmationMode = false
        // With no warning active, the screen is turned off at once rather than after a delay.
        if (settingsActivateScreenOnWarning && !hasActiveWarning) {
            turnScreenOff()
        }
    }

    override fun setWakeupOnWarning(enabled: Boolean) {
        // Enabling changes nothing here; only disabling clears the lockscreen flags on the current
        // window.
        if (!enabled) {
            window?.let {
                wakeupHelper.enableOverLockscreen(it, false)
            }
        }
    }

    override fun setOverLockscreen(enabled: Boolean) {
        window?.let {
            wakeupHelper.enableOverLockscreen(it, enabled)
        }
    }

    private fun acquireWakeLock() {
        // Acquired without a timeout. It is released in turnScreenOff, or before a new one is
        // taken, by way of releaseHeldWakeLock.
        releaseHeldWakeLock()
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, and
        // SCREEN_BRIGHT_WAKE_LOCK keeps it at full brightness while held.
        wakeLock = powerManager.newWakeLock(
            PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
            "de.lordetor.plus:ScreenWakeup"
        )
        wakeLock?.acquire()
    }

    private fun releaseHeldWakeLock() {
        // The isHeld check avoids the exception WakeLock.release throws on a lock that is not
        // held, so repeated calls and a null lock are harmless.
        if (wakeLock?.isHeld == true) wakeLock?.release()
    }

    companion object {

        private const val CONFIRMATION_AWAIT_DELAY_MS = 1000L
        /**
         * Wait before startDelayedWarningCheck re-reads the active warning.
         */
        private const val INIT_WARNING_CHECK_DELAY_MS = 1000L
    }
}
