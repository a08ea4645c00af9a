/*
 * Lifecycle observer base that tracks whether its owner is in the foreground. inBackground starts
 * as true, becomes false on each resume and true again on each pause. Every resume also calls the
 * subclass's removeNotification. The other callbacks only call the defaults.
 */
package com.ellavio.blitzerde.shared

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class NotificationHandler : DefaultLifecycleObserver {

    var inBackground = true
        private set

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        inBackground = false

        removeNotification()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        inBackground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    protected abstract fun removeNotification(): Unit
}
