/*
 * Turns DrawerLayout callbacks into SimpleDrawerListener events and detects a fling close.
 * onDrawerStateChanged sets a dragging flag, onDrawerSlide stamps the time while that flag is set,
 * and onDrawerClosed compares that stamp with now before reporting the close.
 */
package com.ellavio.blitzerde.activity.main.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.properties.Delegates
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp

class DrawerListenerDelegate(private val simpleDrawerListener: SimpleDrawerListener) :
    DrawerLayout.DrawerListener {

    private companion object {
        const val MIN_DRAG_DURATION_MS = 250L
    }

    private var draggingState by Delegates.observable(DraggingState()) { _, _, _ -> }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        if (draggingState.dragging) {
            draggingState = draggingState.copy(lastDragEvent = Timestamp.now())
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        simpleDrawerListener.onDrawerOpened()
    }

    override fun onDrawerClosed(drawerView: View) {
        // Check min drag duration and issue fling close listener
        val lastDragDelta = Timestamp.now().delta(draggingState.lastDragEvent)
        // Example: a drag slide stamped 180 ms before closing gives 180 < 250, so
        // onDrawerFlingClosed fires before onDrawerClosed; at 400 ms only onDrawerClosed fires.
        if (lastDragDelta < Duration.fromMilliseconds(MIN_DRAG_DURATION_MS)) {
            simpleDrawerListener.onDrawerFlingClosed()
        }

        simpleDrawerListener.onDrawerClosed()
    }

    override fun onDrawerStateChanged(newState: Int) {
        when (newState) {
            // STATE_SETTLING is not matched, so dragging stays true through the settle animation,
            // and its slides keep refreshing the stamp until the state is idle.
            DrawerLayout.STATE_DRAGGING -> draggingState = draggingState.copy(dragging = true)
            DrawerLayout.STATE_IDLE -> draggingState = draggingState.copy(dragging = false)
        }
    }

    data class DraggingState(
        val dragging: Boolean = false,
        val lastDragEvent: Timestamp = Timestamp.now()
    )
}
