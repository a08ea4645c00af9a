/*
 * Provides a common base for the app's activities. Each activity refuses to open, and closes
 * itself, whenever the background lock is enabled, and it also closes on the app-wide close
 * broadcast. Each resume and pause updates a per-instance flag and a shared foreground flag,
 * attaches or detaches the preference listener, and forwards to the keep-screen-on handler. The
 * companion keeps the last successfully created instance behind a weak reference, plus a
 * process-wide background flag that other code can read.
 */
package com.ellavio.blitzerde.activity

import android.content.BroadcastReceiver
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.BackgroundLock
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.localization.AppLocaleHelper
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.infoString
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject lateinit var backgroundLock: BackgroundLock
    @Inject lateinit var backgroundVoiceNotificationHandler: BackgroundVoiceNotificationHandler
    @Inject lateinit var batteryOptimizationNotificationHandler: BatteryOptimizationNotificationHandler
    @Inject lateinit var keepScreenOnHandler: KeepScreenOnHandler

    private var closeAppBroadcastReceiver: BroadcastReceiver? = null

    /**
     * True until the first onPause, and it tracks this instance only, unlike the shared
     * inBackground flag.
     */
    var inForeground = true
        private set

    /**
     * Runs during construction, before onCreate or any other lifecycle callback of this instance.
     */
    init {
        AppLocaleHelper.applyAppLocale(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.i { "onCreate $this | ${intent.infoString()}" }
        super.onCreate(savedInstanceState)

        if (backgroundLock.enabled) {
            BlitzerdeNotification.showToast(R.string.android_background_lock_enabled)
            finish()
            // Throwing stops the rest of this onCreate, and also any subclass code placed after
            // its super.onCreate call; the activity has already been told to finish.
            throw BackgroundLockException(this)
        } else {
            // Only instances that pass the lock check become the shared instance.
            weakReference = WeakReference(this)
        }

        closeAppBroadcastReceiver = CloseAppBroadcastReceiver.register(this) { duration ->
            onCloseAppIntentReceived()
        }

        // Close the activity as soon as the background lock gets enabled
        lifecycleScope.launch {
            // Collection starts once the activity is created and is cancelled on destroy, so each
            // state emission re-checks the lock for this instance's whole life.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                backgroundLock.state.collect {
                    if (backgroundLock.enabled) {
                        finish()
                    }
                }
            }
        }

        keepScreenOnHandler.onCreate(this)
    }

    override fun onResume() {
        AppLogger.i { "onResume $this" }
        super.onResume()

        // The lock may have been enabled while the activity was in the background, so it is
        // checked again. Returning early leaves the listener unregistered and the flags as the
        // last pause set them.
        if (backgroundLock.enabled) {
            BlitzerdeNotification.showToast(R.string.android_background_lock_enabled)
            finish()
            return
        }

        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
        inBackgroundState = false
        inForeground = true

        keepScreenOnHandler.onResume(this)
    }

    override fun onPause() {
        AppLogger.i { "onPause $this" }
        super.onPause()

        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
        inBackgroundState = true
        inForeground = false

        keepScreenOnHandler.onPause()
    }

    /**
     * Called only between onResume and onPause, because the listener is registered there;
     * subclasses can override it to react to preference changes.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // does nothing, okay?
    }

    override fun onStop() {
        AppLogger.i { "onStop $this" }
        super.onStop()
    }

    override fun onDestroy() {
        AppLogger.i { "onDestroy $this" }
        super.onDestroy()

        unregisterReceiverSafe(closeAppBroadcastReceiver)
    }

    /**
     * Default reaction to the close broadcast; subclasses may override it to do more, or something
     * else, instead of just finishing.
     */
    open fun onCloseAppIntentReceived() {
        finish()
    }

    override fun finish() {
        AppLogger.i { "finish $this" }
        super.finish()
    }

    /**
     * Compact identity made of the class name and hash code, used in every lifecycle log line
     * above.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}@${hashCode()}"
    }

    companion object {
        /**
         * Shared by all instances: it starts true, any resume sets it false and any pause sets it
         * true.
         */
        private var inBackgroundState: Boolean = true
        /**
         * Weak, so it does not keep a finished activity alive; instance becomes null once that
         * activity is collected.
         */
        private var weakReference: WeakReference<BaseActivity>? = null

        internal val instance: BaseActivity? get() = weakReference?.get()
        val inBackground get() = inBackgroundState
    }
}
