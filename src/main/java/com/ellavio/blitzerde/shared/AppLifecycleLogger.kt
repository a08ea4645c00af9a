/*
 * Logs each time the app moves to the foreground or the background, by observing the process-wide
 * lifecycle. Only the resume and pause callbacks add behavior; the other overrides just call
 * super.
 */
package com.ellavio.blitzerde.shared

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.logging.AppLogger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppLifecycleLogger @Inject constructor(
    @ProcessLifecycle private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver {

    init {
        // Registering in init means that creating the singleton is enough to start logging, and
        // Singleton keeps it to a single observer.
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AppLogger.i { "Application in foreground" }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AppLogger.i { "Application in background" }
    }
}
