package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Once the child has consumed vertical drag scroll in the current gesture, this connection
 * consumes any leftover downward drag scroll and passes it to [overscrollEffect] instead of
 * handing it off to the parent. On fling, the overscroll is relaxed again.
 */
internal class NestedDragHandoffBlocker(
    private val overscrollEffect: OverscrollEffect,
) : NestedScrollConnection {
    /**
     * Set by the first drag step the child consumes vertically. Cleared only when a fling relaxes
     * the overscroll.
     */
    private var consumedInGesture = false
    private var overscrolling = false

    /**
     * Returning the full velocity here leaves none for the child's own fling once overscroll is
     * active.
     */
    override suspend fun onPreFling(available: Velocity): Velocity =
        if (overscrolling) {
            relaxOverscroll(available)
        } else {
            Velocity.Zero
        }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity,
    ): Velocity {
        // The child scrolled earlier in this gesture, so the leftover fling velocity is kept from
        // the parent.
        if (consumedInGesture) {
            return relaxOverscroll(available)
        }

        return Velocity.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Flings and other non-drag sources pass through untouched.
        if (source != NestedScrollSource.Drag) {
            return Offset.Zero
        }

        if (consumed.y != 0f) {
            consumedInGesture = true
        }

        // Only downward leftover (positive y) is blocked. Upward leftover still reaches the
        // parent.
        val shouldBlock = available.y > 0f && consumedInGesture

        if (shouldBlock) {
            overscrolling = true
            overscrollEffect.applyToScroll(available, source) { Offset.Zero }
        }

        return if (shouldBlock) {
            available
        } else {
            Offset.Zero
        }
    }

    // Lets the overscroll effect settle with the downward part of the fling velocity,
    // then resets the gesture state and reports the whole velocity as consumed.
    private suspend fun relaxOverscroll(available: Velocity): Velocity {
        val preFlingVel = if (available.y > 0f) available else Velocity.Zero

        overscrollEffect.applyToFling(preFlingVel) { Velocity.Zero }
        consumedInGesture = false
        overscrolling = false

        return available
    }
}
