/*
 * Rounds to the given decimal places: 1.2345 with 2 becomes round(123.45) = 123, so 1.23.
 */
@file:JvmName("RoundKt")

package com.ellavio.blitzerde.utils

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}
