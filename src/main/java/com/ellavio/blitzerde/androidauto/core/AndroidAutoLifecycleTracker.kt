/*
 * Records whether the lifecycle it observes is resumed. inBackground starts true, so it reads as
 * background until the first onResume; onPause sets it back to true.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidAutoLifecycleTracker @Inject constructor() : DefaultLifecycleObserver {

    var inBackground = true
        /**
         * Every assignment logs, including a repeat of the same value.
         */
        private set(value) {
            field = value
            if (value) AppLogger.i { "Android Auto in background" }
            else AppLogger.i { "Android Auto in foreground" }
        }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        inBackground = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        inBackground = true
    }
}
