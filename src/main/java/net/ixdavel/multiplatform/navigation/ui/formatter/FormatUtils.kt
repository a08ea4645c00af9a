package net.ixdavel.multiplatform.navigation.ui.formatter

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object FormatUtils {

    /**
     * Rounds half up to the given number of decimals, e.g. round(2.345, 1) gives 2.3 and
     * round(2.35, 1) gives 2.4.
     */
    fun round(value: Double, decimals: Int): Double {
        val factor = 10.0.pow(decimals)
        return (value * factor).roundToLong() / factor
    }

    /**
     * Rounds half up to the nearest multiple of interval, e.g. 347 by 50 gives 350 and 320 by 50
     * gives 300.
     */
    fun roundByInterval(value: Double, interval: Int): Int =
        (value / interval).roundToInt() * interval
}
