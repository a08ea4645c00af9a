/*
 * Watches a Lifecycle and turns its pause and resume events into two callbacks, one that shows the
 * mini app and one that closes it. startObserving must run first: it stores both callbacks and
 * registers the observer. Pause invokes the show callback only when the automatic-activation
 * conditions hold at that moment. Resume always invokes the close callback. Being a singleton, it
 * keeps the last callbacks given; stopObserving unregisters but leaves them set.
 */
package com.ellavio.blitzerde.miniapp

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MiniAppLifecycleObserver @Inject constructor(
    @ApplicationContext private val context: Context,
    @ProcessLifecycle private val lifecycle: Lifecycle,
    private val androidAutoSessionState: AndroidAutoSessionState
) : LifecycleEventObserver {

    private var onCloseMiniApp: (() -> Unit)? = null
    private var onShowMiniApp: (() -> Unit)? = null

    /**
     * Re-evaluated on each read. Every part must hold: the automatic activation setting is on, the
     * screen is on, the device is unlocked, and no Android Auto session is active.
     */
    private val canDisplayAutomatedMiniApp: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_automatic_activation) &&
            SystemUtils.isScreenOn(context) &&
            !SystemUtils.isDeviceLocked(context) &&
            !androidAutoSessionState.sessionActive

    fun startObserving(onShowMiniApp: () -> Unit, onCloseMiniApp: () -> Unit) {
        this.onShowMiniApp = onShowMiniApp
        this.onCloseMiniApp = onCloseMiniApp
        // Lifecycle brings a new observer up to the current state. If the lifecycle is already
        // resumed, the close callback runs right away.
        lifecycle.addObserver(this)
    }

    fun stopObserving() {
        lifecycle.removeObserver(this)
    }

    /**
     * Pause and resume are the only handled events; all others are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        Lifecycle.Event.ON_PAUSE -> onEnterBackground()
        Lifecycle.Event.ON_RESUME -> onEnterForeground()
        else -> Unit // No-op
    }

    private fun onEnterBackground() {
        if (canDisplayAutomatedMiniApp) {
            onShowMiniApp?.invoke()
        }
    }

    private fun onEnterForeground() {
        onCloseMiniApp?.invoke()
    }
}
