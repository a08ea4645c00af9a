/*
 * Rounds a Double by scaling, rounding to whole, then unscaling.
 */
package net.ixdavel.blitzerde.utils

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}
