package com.ellavio.blitzerde.preferences

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Scales a [Bitmap] so that the widest dimension equals [widestDimensionPx].
 *
 * @receiver [Bitmap] to be scaled.
 * @param widestDimensionPx Largest pixel number allowed.
 * @return Scaled [Bitmap].
 */
internal fun Bitmap.scaleWithAspectRatio(widestDimensionPx: Int): Bitmap {
    val width = this.width
    val height = this.height
    val widePart = if (width > height) width else height
    // Example: 4000x3000 gives 1024 / 4000 = 0.256, so 1024x768. Images smaller than the limit are
    // scaled up.
    val scaleRatio = widestDimensionPx.toFloat() / widePart
    return Bitmap.createScaledBitmap(this, (width * scaleRatio).toInt(), (height * scaleRatio).toInt(), true)
}

internal fun Bitmap.rotate(degress: Float): Bitmap {
    val width = this.width
    val height = this.height
    // Rotates around the origin. createBitmap recentres the result, and 90 or 270 degrees swap the
    // sides, e.g. 1024x768 becomes 768x1024.
    val matrix = Matrix().also { it.postRotate(degress) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
