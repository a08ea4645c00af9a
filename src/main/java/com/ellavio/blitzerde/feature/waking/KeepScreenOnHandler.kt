/*
 * Wakes the device, shows the main activity over the lock screen and keeps the screen on in
 * response to screen-on, screen-off and user-present broadcasts, SDK warning enter and leave
 * callbacks, and confirmation-request changes, then releases those window flags afterwards.
 * Receivers, the warning listener and the confirmation collector are registered once by
 * initializeInternal, which is reached through onCreate or initialize. onCreate and onResume hand
 * over the current activity, and it is held weakly. Preference flags are read anew on each access,
 * so every decision uses the current settings. A turn-off job scheduled when a warning ends is
 * cancelled if a new warning begins, and the screen is only released while the device is locked
 * and no confirmation is pending.
 */
package com.ellavio.blitzerde.feature.waking

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.ellavio.blitzerde.activity.BaseActivity
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.warnings.WarningRepository

@Singleton
class KeepScreenOnHandler
    /**
     * The primary constructor takes the coroutine scope explicitly; the injected constructor
     * supplies MainScope, so every coroutine launched here runs on the main dispatcher.
     */
    internal constructor(
        private val context: Context,
        private val blitzerdeSdk: BlitzerdeSdk,
        private val backgroundVoiceNotificationHandler: BackgroundVoiceNotificationHandler,
        private val androidAutoSessionState: AndroidAutoSessionState,
        private val scope: CoroutineScope,
    ) : WarningRepository.ActiveWarningListener {
        @Inject
        constructor(
            @ApplicationContext context: Context,
            blitzerdeSdk: BlitzerdeSdk,
            backgroundVoiceNotificationHandler: BackgroundVoiceNotificationHandler,
            androidAutoSessionState: AndroidAutoSessionState,
        ) : this(
            context,
            blitzerdeSdk,
            backgroundVoiceNotificationHandler,
            androidAutoSessionState,
            MainScope(),
        )

        companion object {
            // This is the wait before the active warning is checked again, after the activity was
            // launched while the screen was off.
            private const val INIT_WARNING_CHECK_DELAY_MS: Long = 1_000

            // This is the wait between leaving a warning and turning the screen off. A new warning
            // can cancel it, and if a confirmation request is still pending when it elapses,
            // turnScreenOff does nothing and onConfirmationFinished takes over later.
            private const val CONFIRMATION_AWAIT_DELAY_MS: Long = 1_000
        }

        // This flag makes initializeInternal register receivers and listeners only once. Nothing
        // resets it, so repeated onCreate or initialize calls add no duplicates.
        private var initialized = false
        // It is updated on each screen-off to whether the app was out of the foreground at that
        // moment. turnScreenOff only moves the task back when this is true, so an app the user had
        // open stays visible.
        private var wasInBackground = true
        // The activity is held weakly so the singleton does not keep a destroyed activity alive.
        // The reference is null until onCreate or onResume stores one.
        private var weakActivity = WeakReference<BaseActivity?>(null)
        // This is the pending delayed turn-off from onLeavingLeavingActiveWarning; entering a new
        // warning cancels it.
        private var turnOffJob: Job? = null

        // Any non-null confirmation request counts as confirmation mode, which blocks
        // turnScreenOff.
        private val inConfirmationMode: Boolean
            get() = blitzerdeSdk.confirmationRepository.confirmationRequest.value != null

        private var activity: BaseActivity?
            get() = weakActivity.get()
            set(value) {
                AppLogger.d { "Setting activity: $value" }
                weakActivity = WeakReference(value)
            }

        // This prefers the held activity's own state and falls back to the system check when no
        // activity is held or it was collected.
        private val inForeground: Boolean
            get() =
                activity
                    ?.inForeground
                    ?: SystemUtils.isAppInForeground(context)

        private val hasActiveWarning: Boolean
            get() = blitzerdeSdk.warningRepository.activeWarning != null

        private val appOverLockscreenEnabled: Boolean
            get() =
                PreferenceDelegate.getBoolean(com.ellavio.blitzerde.R.string.key_settings_app_over_lockscreen, false)

        private val activateScreenOnWarning: Boolean
            get() =
                PreferenceDelegate.getBoolean(com.ellavio.blitzerde.R.string.key_settings_general_activate_deactivate_display, false)

        // The mini app counts as the recent mode only when the stored fragment name equals
        // MiniAppService's class name; a missing value never matches.
        private val recentModeIsMiniApp: Boolean
            get() =
                PreferenceDelegate.getString(
                    "persisted-fragment-name-key",
                    null,
                ) == MiniAppService::class.java.name

        // Example: the mini app was the last mode, there is no Android Auto session, and the
        // activity is not in the foreground, which gives true. An active session or a foreground
        // activity gives false, and a missing activity counts as not in the foreground.
        private val returnToMiniApp: Boolean
            get() =
                (
                    recentModeIsMiniApp ||
                        PreferenceDelegate.getBoolean(
                            com.ellavio.blitzerde.R.string.key_settings_mini_app_open_on_startup,
                        )
                ) &&
                    !androidAutoSessionState.sessionActive &&
                    !(activity?.inForeground ?: false)

        // This is true only while the screen is off and at least one of the two lock-screen
        // settings is enabled.
        private val createActivityInBackground: Boolean
            get() =
                (appOverLockscreenEnabled || activateScreenOnWarning) && !SystemUtils.isScreenOn(context)

        // The activity must be stored before enableOverLockscreen, which reads it back through the
        // weak reference.
        fun onCreate(activity: BaseActivity) {
            AppLogger.d { "onCreate [$activity]" }
            initializeInternal()
            this.activity = activity

            if (appOverLockscreenEnabled) {
                enableOverLockscreen(this.activity)
            }

            // The activity is relaunched while the screen is off, and an already active warning is
            // handled again after the delay.
            if (createActivityInBackground) {
                showActivity(context)
                startDelayedWarningCheck()
            }
        }

        // The next background notification is suppressed on every call, even when initialization
        // already happened.
        fun initialize() {
            backgroundVoiceNotificationHandler.suppressNextNotification()
            initializeInternal()
        }

        private fun initializeInternal() {
            if (initialized) {
                return
            }

            AppLogger.i { "Initializing..." }

            // Each receiver catches every throwable and posts it to analytics, so a failing
            // handler does not escape the broadcast callback.
            context.registerReceiverExported(Intent.ACTION_SCREEN_ON) {
                try {
                    onScreenOn()
                } catch (e: Throwable) {
                    AppAnalytics.postError(e)
                }
            }

            context.registerReceiverExported(Intent.ACTION_SCREEN_OFF) {
                try {
                    onScreenOff()
                } catch (e: Throwable) {
                    AppAnalytics.postError(e)
                }
            }

            context.registerReceiverExported(Intent.ACTION_USER_PRESENT) {
                try {
                    onUserPresent()
                } catch (e: Throwable) {
                    AppAnalytics.postError(e)
                }
            }

            blitzerdeSdk.warningRepository.addWarningListener(this)

            // Observe when confirmation is finished
            scope.launch {
                blitzerdeSdk.confirmationRepository.confirmationRequest
                    // Skip the current value and react only to later changes;
                    // null means the confirmation is finished
                    .drop(1)
                    .collect {
                        if (it == null) {
                            onConfirmationFinished()
                        }
                    }
            }

            initialized = true
        }

        fun onResume(activity: Activity) {
            AppLogger.d { "onResume [$activity]" }
            this.activity = activity as BaseActivity
            enableKeepScreenOn(activity)
        }

        fun onPause() {
            AppLogger.d { "onPause [$activity]" }
            disableKeepScreenOn(activity)
        }

        // Checks again for an active warning after a short delay
        private fun startDelayedWarningCheck() {
            // This runs once after the delay and does nothing if no warning is active by then.
            scope.launch {
                delay(INIT_WARNING_CHECK_DELAY_MS)
                blitzerdeSdk.warningRepository.activeWarning?.let { onEnteringActiveWarning(it) }
            }
        }

        fun onScreenOn() {
            AppLogger.d { "Screen on detected" }

            // The activity is only brought up over the lock screen when the setting is on and the
            // device is actually locked.
            if (appOverLockscreenEnabled && SystemUtils.isDeviceLocked(context)) {
                showActivity(context.applicationContext)
                enableOverLockscreen(activity)
            }
        }

        private fun onScreenOff() {
            AppLogger.d { "Screen off detected: $inForeground" }

            // A new activity is started only when none is held, to avoid relaunching one that
            // still exists.
            if (createActivityInBackground && activity == null) {
                showActivity(context)
            }

            // This is evaluated after the possible launch above and records the state that
            // turnScreenOff later relies on.
            wasInBackground = !inForeground
        }

        fun onUserPresent() {
            AppLogger.d { "User present detected" }

            // Returning to the mini app takes precedence over showing the activity over the lock
            // screen.
            if (returnToMiniApp) {
                switchToMiniApp(activity)
            } else if (appOverLockscreenEnabled) {
                showActivity(context.applicationContext)
            }

            if (activateScreenOnWarning) {
                enableKeepScreenOn(activity)
            }
        }

        override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
            AppLogger.d { "Entering active warning" }

            // Screen waking only happens when the setting is enabled and the device is locked;
            // otherwise nothing changes.
            if (!activateScreenOnWarning) {
                AppLogger.d { "KeepScreenOn on active warning is disabled" }
                return
            }

            if (!SystemUtils.isDeviceLocked(context)) {
                AppLogger.d { "Device is not locked, not turning screen on" }
                return
            }

            // A new warning is entered, so we should cancel the potentially running turn off job
            turnOffJob?.cancel("Entering a new warning")

            // The window flags are set first, so the held activity turns the screen on and shows
            // over the keyguard.
            enableOverLockscreen(activity)
            enableKeepScreenOn(activity)

            if (SystemUtils.isDeviceLocked(context) && !activateScreenOnWarning) {
                return
            }

            // The activity is launched only if the app is not already in the foreground.
            if (!inForeground) {
                showActivity(context.applicationContext)
            }
        }

        override fun onLeavingLeavingActiveWarning() {
            AppLogger.d { "Leaving active warning" }

            if (!activateScreenOnWarning) {
                return
            }

            // The job is stored so that a following onEnteringActiveWarning can cancel it before
            // it fires.
            turnOffJob =
                scope.launch {
                    // `delay` is cooperative, which means an exception is thrown if the coroutine is no longer active
                    AppLogger.d { "Scheduling turn off in ${CONFIRMATION_AWAIT_DELAY_MS}ms" }
                    delay(CONFIRMATION_AWAIT_DELAY_MS)
                    // After cancellation, delay throws instead of returning, so this check is a
                    // second guard before turning the screen off.
                    if (isActive) {
                        turnScreenOff()
                    }
                }
        }

        // This undoes the waking in reverse: it clears keep-screen-on and the lock-screen flags,
        // then moves the task back only if the app had been in the background at screen-off.
        private fun turnScreenOff() {
            if (!SystemUtils.isDeviceLocked(context)) {
                AppLogger.d { "Device is not locked, not turning screen off" }
                return
            }

            if (inConfirmationMode) {
                AppLogger.d { "In confirmation mode, not turning screen off yet" }
                return
            }

            AppLogger.d { "Turning screen off" }

            disableKeepScreenOn(activity)

            disableOverLockscreen(activity)
            if (wasInBackground) {
                activity?.moveTaskToBack(true)
            }

            // After the warning ended the notification should not be shown
            backgroundVoiceNotificationHandler.suppressNextNotification()
        }

        // This is called from the confirmation collector when the request becomes null, and it
        // turns the screen off only if no new warning has started meanwhile.
        fun onConfirmationFinished() {
            if (activateScreenOnWarning && !hasActiveWarning) {
                turnScreenOff()
            }
        }

        // Brings the main activity to the front
        internal fun showActivity(context: Context) {
            AppLogger.d { "Showing activity" }

            // NEW_TASK is required when starting from a non-activity context. CLEAR_TOP reuses an
            // existing MainActivity in the task and removes the activities above it.
            val launchIntent =
                Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

            context.startActivity(launchIntent)
        }

        // This does nothing without an activity. Otherwise it sends the task to the back and
        // restarts the mini app service from that activity.
        internal fun switchToMiniApp(activity: Activity?) {
            if (activity == null) {
                return
            }

            AppLogger.d { "Switching to mini app" }
            // Hide the activity
            activity.moveTaskToBack(true)

            // Show the mini app again
            MiniAppService.startService(activity)
        }

        // This adds the dismiss-keyguard, show-when-locked and turn-screen-on flags together, and
        // disableOverLockscreen clears the same set. A null activity or window makes both calls
        // no-ops.
        internal fun enableOverLockscreen(activity: Activity?) {
            AppLogger.d { "Enabling over lockscreen" }

            activity
                ?.window
                ?.addFlags(
                    @SuppressLint("InlinedApi")
                    (
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    ),
                )
        }

        internal fun disableOverLockscreen(activity: Activity?) {
            AppLogger.d { "Disabling over lockscreen" }

            activity
                ?.window
                ?.clearFlags(
                    @SuppressLint("InlinedApi")
                    (
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    ),
                )
        }

        // This is paired with disableKeepScreenOn. onResume and onUserPresent add the flag, while
        // onPause and turnScreenOff clear it.
        internal fun enableKeepScreenOn(activity: Activity?) {
            AppLogger.d { "Enabling keep screen on for [$activity]" }
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        internal fun disableKeepScreenOn(activity: Activity?) {
            AppLogger.d { "Disabling keep screen on for [$activity]" }
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
