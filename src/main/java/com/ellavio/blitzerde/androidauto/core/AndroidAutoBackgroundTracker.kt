/*
 * Tracks whether the observed Android Auto lifecycle is resumed, as one shared flag for other code
 * to read. Only onResume and onPause change it; the other overrides just call the defaults.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidAutoBackgroundTracker @Inject constructor() : DefaultLifecycleObserver {
    /**
     * Starts true, so the app counts as in background until the first onResume arrives. The setter
     * logs every assignment, including repeats of the same value.
     */
    var inBackground = true
        private set(value) {
            field = value

            if (value) {
                AppLogger.i { "Android Auto in background" }
            } else {
                AppLogger.i { "Android Auto in foreground" }
            }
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
        this.inBackground = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        this.inBackground = true
    }
}
