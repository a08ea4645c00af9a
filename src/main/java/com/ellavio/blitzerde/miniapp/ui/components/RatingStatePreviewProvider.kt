/*
 * Feeds RatingPreview each rating from 1 to 3 paired with each direction, giving six previews. In
 * each pair, the first value is the rating and the second is the layout direction.
 */
package com.ellavio.blitzerde.miniapp.ui.components

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.Pair
import kotlin.sequences.Sequence

class RatingStatePreviewProvider : PreviewParameterProvider<Pair<Int, Direction>> {

    override val values: Sequence<Pair<Int, Direction>>
        get() = sequenceOf(
            1 to Direction.VERTICAL,
            2 to Direction.VERTICAL,
            3 to Direction.VERTICAL,
            1 to Direction.HORIZONTAL,
            2 to Direction.HORIZONTAL,
            3 to Direction.HORIZONTAL,
        )


}
