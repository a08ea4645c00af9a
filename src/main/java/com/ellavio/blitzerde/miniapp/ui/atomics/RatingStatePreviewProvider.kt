/*
 * Supplies previews with six pairs that combine rating values one to three with a vertical or
 * horizontal direction.
 */
package com.ellavio.blitzerde.miniapp.ui.atomics

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerState
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class RatingStatePreviewProvider :
    PreviewParameterProvider<Pair<Int, MiniAppContainerState.ThemeState.Direction>> {

    /**
     * The getter builds a new sequence on each access. All vertical cases come first, then all
     * horizontal ones, each in rating order.
     */
    override val values: Sequence<Pair<Int, MiniAppContainerState.ThemeState.Direction>>
        get() = sequenceOf(
            1 to Direction.VERTICAL,
            2 to Direction.VERTICAL,
            3 to Direction.VERTICAL,
            1 to Direction.HORIZONTAL,
            2 to Direction.HORIZONTAL,
            3 to Direction.HORIZONTAL
        )
}
