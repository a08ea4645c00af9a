/*
 * Maps range.first to 1 and range.last to 0; e.g. 25.0 in 0..100 gives 0.75.
 */
@file:JvmName("NormalizeKt")

package net.ixdavel.blitzerde.utils

import kotlin.ranges.IntRange

fun Double.normalize(range: IntRange): Float {
    return 1f - ((this - range.first) / (range.last - range.first)).toFloat()
}
