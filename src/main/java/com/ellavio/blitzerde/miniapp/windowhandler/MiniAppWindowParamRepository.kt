/*
 * Holds the latest main-window position and usable display frame process-wide, and pushes each
 * non-null value to the registered listeners at assignment time. Setting null notifies no one.
 */
package com.ellavio.blitzerde.miniapp.windowhandler

import android.graphics.Rect

import kotlin.properties.Delegates

object MiniAppWindowParamRepository {
    data class WindowParams(
        val mainWindowPosition: Rect,
        val usableDisplayFrame: Rect,
    )

    // Notifies all listeners whenever non-null params are set
    var windowParams: WindowParams? by Delegates.observable(null) { _, _, newWindowParams ->
        newWindowParams?.let {
            listeners.forEach { listener -> listener.onWindowParamChanged(it) }
        }
    }

    /**
     * A set, so adding the same listener twice still gives one callback per change.
     */
    private val listeners = mutableSetOf<WindowParamListener>()

    fun addListener(listener: WindowParamListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: WindowParamListener) {
        listeners.remove(listener)
    }

    interface WindowParamListener {
        fun onWindowParamChanged(windowParams: WindowParams?)
    }
}
