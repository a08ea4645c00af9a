package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.foundation.overscroll
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.nestedscroll.nestedScroll

/**
 * Keeps downward drag scroll left over by the scrollable from being handed off to parent
 * nested-scroll connections once the scrollable has consumed scroll in the current gesture.
 *
 * The leftover scroll is passed to the same [OverscrollEffect] instance that is applied via
 * `Modifier.overscroll`.
 */
fun Modifier.blockNestedDragHandoff(): Modifier =
    composed {
        val overscrollEffect = ScrollableDefaults.overscrollEffect()
        // Keyed on the effect, so a new effect instance gets a fresh blocker with reset gesture
        // state.
        val connection =
            remember(overscrollEffect) {
                NestedDragHandoffBlocker(overscrollEffect)
            }

        // Both modifiers share one effect, so blocked scroll shows as this element's overscroll.
        nestedScroll(connection)
            .overscroll(overscrollEffect)
    }
