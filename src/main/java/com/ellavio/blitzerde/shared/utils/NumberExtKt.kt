/*
 * Numeric helpers for decimal rounding and for converting between dp and pixels with the display
 * density.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

@Suppress("unused")
@Deprecated("Use normalize instead", ReplaceWith("normalize(range)"))
public fun Double.normalize(range: IntRange): Float = 1 - ((this - range.start) / (range.endInclusive - range.start)).toFloat()

public fun Double.roundToDecimals(decimals: Int): Double {
    // Parsing the decimal string keeps binary artifacts out, so 2.675 rounds to 2.68 with HALF_UP
    // rather than 2.67.
    return BigDecimal(this.toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()
}

/**
 * At density 2.0, 30 px gives 15.0 dp, and asPx turns 15 dp back into 30 px.
 */
fun Number.asDp(context: Context): Float {
    val scale: Float = context.resources.displayMetrics.density
    return this.toFloat() / scale
}

fun Number.asPx(context: Context): Int {
    val scale: Float = context.resources.displayMetrics.density
    return (this.toFloat() * scale).roundToInt()
}
