/*
 * Bitmap helpers that build new bitmaps by drawing the source onto a fresh Canvas, for rounded
 * corners, grayscale and padding, plus PNG encoding. The source bitmap is only read, never
 * changed.
 */
package com.ellavio.blitzerde.shared.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import java.io.ByteArrayOutputStream

fun Bitmap.withRoundedCorners(cornerRadius: Float): Bitmap {
    // The result is always ARGB_8888 so the clipped corners can be transparent, whatever the
    // source's config.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = Rect(0, 0, width, height)

    // Draws an opaque rounded rectangle as a mask. The Paint color only needs alpha here, not a
    // particular hue.
    canvas.drawRoundRect(RectF(rect), cornerRadius, cornerRadius, paint)

    // SRC_IN keeps source pixels only where the mask has alpha, so everything outside the rounded
    // corners ends up transparent.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)

    return bitmap
}

fun Bitmap.toGrayscale(): Bitmap {
    val height: Int = this.height
    val width: Int = this.width

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()

    val matrix = ColorMatrix().apply {
        // A saturation of 0 turns each pixel into its luminance gray and leaves alpha as it was.
        setSaturation(0f)
    }

    paint.colorFilter = ColorMatrixColorFilter(matrix)
    canvas.drawBitmap(this, 0f, 0f, paint)

    return bitmap
}

fun Bitmap.applyPadding(paddingPx: Int, paddingColor: Int = Color.TRANSPARENT): Bitmap {
    // A bitmap with no config cannot be copied in the same format, so it is returned unpadded.
    val config = this.config ?: return this
    val width = this.width
    val height = this.height

    // Padding goes on every side, so a 100x50 bitmap with paddingPx 10 becomes 120x70, with the
    // source drawn at (10, 10).
    val paddedBitmap = Bitmap.createBitmap(width + paddingPx * 2, height + paddingPx * 2, config)
    val canvas = Canvas(paddedBitmap)
    canvas.drawColor(paddingColor)
    canvas.drawBitmap(this, paddingPx.toFloat(), paddingPx.toFloat(), null)

    return paddedBitmap
}

fun Bitmap.toByteArray(): ByteArray {
    with(ByteArrayOutputStream()) {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        compress(Bitmap.CompressFormat.PNG, 100, this)
        return this.toByteArray()
    }
}
