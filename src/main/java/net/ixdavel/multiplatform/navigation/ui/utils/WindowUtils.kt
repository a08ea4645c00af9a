/*
 * Reads the screen size and converts dp to pixels, all from the context's display metrics.
 */
package net.ixdavel.multiplatform.navigation.ui.utils

import android.content.Context
import kotlin.math.roundToInt

object WindowUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * For example, 10 dp at density 3.0 gives 30 pixels, and 1.5 dp at density 1.5 gives 2.25,
     * rounded to 2.
     */
    fun dpToPixel(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
