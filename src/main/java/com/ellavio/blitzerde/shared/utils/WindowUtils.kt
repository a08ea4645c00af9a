/*
 * Reads screen size and density conversion from the context's display metrics, and the refresh
 * rate from the display service.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.TypedValue
import android.view.Display
import kotlin.math.roundToInt

object WindowUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * For example, 16 dp at density 2.0 gives 32.0, which is rounded to the nearest whole pixel.
     */
    fun dpToPixel(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    /**
     * Refresh rate of the default display in frames per second.
     */
    fun getDisplayRefreshRate(context: Context): Int {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // A fractional rate such as 59.94 rounds to 60.
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY).refreshRate.roundToInt()
    }
}
