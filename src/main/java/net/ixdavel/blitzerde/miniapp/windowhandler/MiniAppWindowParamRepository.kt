/*
 * Keeps one shared copy of the main window's position and usable display frame, and pushes each
 * new value to subscribed handlers.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler

import android.graphics.Rect
import kotlin.properties.Delegates

/**
 * Holds the current MiniApp window parameters and notifies listeners whenever non-null
 * parameters are set.
 */
object MiniAppWindowParamRepository {
    data class WindowParams(val mainWindowPosition: Rect, val usableDisplayFrame: Rect)

    /**
     * This is a LinkedHashSet, so a duplicate add registers the listener once, and listeners run
     * in insertion order.
     */
    private val listeners = mutableSetOf<WindowParamListener>()

    /**
     * Assigning null clears the value without notifying anyone; assigning an equal non-null value
     * still notifies.
     */
    var windowParams: WindowParams? by Delegates.observable(null) { _, _, windowParams ->
        windowParams?.let {
            listeners.forEach { it.onWindowParamChanged(windowParams) }
        }
    }

    fun addListener(listener: WindowParamListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: WindowParamListener) {
        listeners.remove(listener)
    }

    fun interface WindowParamListener {
        fun onWindowParamChanged(windowParams: WindowParams?)
    }
}
