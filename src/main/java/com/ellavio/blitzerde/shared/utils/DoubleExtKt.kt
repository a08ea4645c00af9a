/*
 * Maps a value to 1 at range.first, falling to 0 at range.last; 25 in 0..100 gives 0.75.
 */
@file:JvmName("DoubleExtKt")

package com.ellavio.blitzerde.shared.utils

import kotlin.ranges.IntRange

@Deprecated("Use normalize instead", ReplaceWith("normalize(range)"))
fun Double.normalize(range: IntRange): Float =
    1f - ((this - range.first) / (range.last - range.first)).toFloat()
