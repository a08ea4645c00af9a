/*
 * Maps a Double in an IntRange to a reversed Float, so 2 in 0..10 gives 0.8.
 */
package com.ellavio.blitzerde.shared.utils

import kotlin.ranges.IntRange

@Deprecated("Use normalize instead", replaceWith = ReplaceWith("normalize(range)"))
fun Double.normalize(range: IntRange): Float =
    1f - ((this - range.first) / (range.last - range.first)).toFloat()
