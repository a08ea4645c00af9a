/*
 * Bitmap helpers: one fits the longer side to a target length, one returns a filtered rotated
 * copy.
 */
@file:JvmName("BitmapUtilsKt")

package net.ixdavel.blitzerde.utils

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.scaleWithAspectRatio(widestDimensionPx: Int): Bitmap {
    val width = width
    val height = height

    // Example: a 400x200 bitmap with target 100 gives ratio 0.25 and a 100x50 result; square
    // bitmaps take the height branch.
    val ratio = if (width > height) {
        widestDimensionPx / width.toFloat()
    } else {
        widestDimensionPx / height.toFloat()
    }

    return Bitmap.createScaledBitmap(
        this, (width * ratio).toInt(),
        (height * ratio).toInt(), true,
    )
}

fun Bitmap.rotate(degress: Float): Bitmap {
    val w = width
    val h = height
    val mtx = Matrix()

    mtx.postRotate(degress)
    return Bitmap.createBitmap(this, 0, 0, w, h, mtx, true)
}
