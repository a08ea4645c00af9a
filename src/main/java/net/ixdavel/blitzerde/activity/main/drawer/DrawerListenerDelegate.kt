package net.ixdavel.blitzerde.activity.main.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.properties.Delegates
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp

/**
 * Turns the raw DrawerLayout callbacks into open, close and fling-close events. A close counts as
 * a fling when the last drag-driven slide came less than MIN_DRAG_DURATION_MS before it.
 */
class DrawerListenerDelegate(private val simpleDrawerListener: SimpleDrawerListener) :
    DrawerLayout.DrawerListener {
    private companion object {
        const val MIN_DRAG_DURATION_MS = 250L
    }

    // State changes are observed but currently not acted upon.
    private var draggingState: DraggingState by Delegates.observable(DraggingState()) { _, oldValue, newValue ->
        if (oldValue == newValue) return@observable
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Only slides during a drag refresh the timestamp, so a programmatic close long after the
        // last drag is not a fling.
        if (!draggingState.dragging) return

        draggingState = draggingState.copy(lastDragEvent = Timestamp.now())
    }

    override fun onDrawerOpened(drawerView: View) {
        simpleDrawerListener.onDrawerOpened()
    }

    override fun onDrawerClosed(drawerView: View) {
        val lastDragDelta = Timestamp.now().delta(draggingState.lastDragEvent)

        // Example: last drag slide at 1000 ms, close at 1200 ms, delta 200 ms < 250 ms, so both
        // callbacks fire, fling first.
        if (lastDragDelta < Duration.fromMilliseconds(MIN_DRAG_DURATION_MS)) {
            simpleDrawerListener.onDrawerFlingClosed()
        }

        simpleDrawerListener.onDrawerClosed()
    }

    override fun onDrawerStateChanged(newState: Int) {
        when (newState) {
            DrawerLayout.STATE_DRAGGING -> draggingState = draggingState.copy(dragging = true)

            // STATE_SETTLING is not handled, so dragging stays true and slides while settling
            // still refresh lastDragEvent.
            DrawerLayout.STATE_IDLE -> draggingState = draggingState.copy(dragging = false)
        }
    }

    data class DraggingState(
        val dragging: Boolean = false,
        val lastDragEvent: Timestamp = Timestamp.now()
    )
}
