/*
 * Starts BlitzerdeService whenever the injected process lifecycle resumes. On pause, it broadcasts
 * a close request unless the background mode preference is set. The constructor both launches the
 * coroutine that watches for resume and registers the instance as an observer, so creating the
 * singleton wires up both paths.
 */
package com.ellavio.blitzerde.shared.service

import android.content.Context
import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.launch

@Singleton
class LifecycleAwareServiceStarter @Inject constructor(
    @ApplicationContext private val context: Context,
    @param:ProcessLifecycle private val lifecycle: Lifecycle
) : DefaultLifecycleObserver {

    init {
        lifecycle.coroutineScope.launch {
            // repeatOnLifecycle reruns the block on every entry into RESUMED and cancels it when
            // the state drops below, so each resume calls startService again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppLogger.i { "Lifecycle is resumed, starting BlitzerdeService" }
                BlitzerdeService.startService(context)
            }
        }
        lifecycle.addObserver(this)
    }

    /**
     * These overrides only call the interface's empty defaults, so onPause is the one callback
     * with behaviour.
     */
    override fun onCreate(owner: LifecycleOwner) = super.onCreate(owner)

    override fun onDestroy(owner: LifecycleOwner) = super.onDestroy(owner)

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)

    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)

    override fun onPause(owner: LifecycleOwner) {
        // When background mode is allowed, pausing sends no broadcast.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_allow_background_mode)) {
            AppLogger.i { "Lifecycle is paused, stopping BlitzerdeService" }
            val intent = Intent("net.ixdavel.blitzerde.CLOSE_APP")
            context.sendBroadcast(intent)
        }
    }
}
