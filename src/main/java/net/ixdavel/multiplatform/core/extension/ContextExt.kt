package net.ixdavel.multiplatform.core.extension

import android.content.Context
import kotlin.math.roundToInt

/** Density-independent pixels to whole screen pixels. */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()
