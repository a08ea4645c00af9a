/*
 * Loads Android resources: drawables, turned into bitmaps when needed, resource ids looked up by
 * name, and colours as ints or hex strings. Bitmap loading goes through getDrawable, so a vector
 * resource gets the same fallback as any other drawable lookup.
 */
package net.ixdavel.blitzerde.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object ResourceUtils {
    fun getBitmapFromDrawableResource(context: Context, @DrawableRes resourceId: Int): Bitmap? {
        return getDrawable(context, resourceId)?.let { getBitmapFromDrawable(it) }
    }

    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn once onto a
        // new ARGB_8888 bitmap of its intrinsic size.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        }
    }

    fun getDrawable(context: Context, @DrawableRes resourceId: Int): Drawable? {
        // If the ContextCompat lookup throws, VectorDrawableCompat is tried instead, and it can
        // itself return null, which is why the result is nullable.
        return try {
            // First try to decode from Drawable
            ContextCompat.getDrawable(context, resourceId)
        } catch (e: Exception) {
            // Try to decode from VectorDrawable
            VectorDrawableCompat.create(context.resources, resourceId, context.theme)
        }
    }

    @DrawableRes
    fun getDrawableResIdByName(context: Context, resourceName: String): Int {
        // getIdentifier returns 0 when this package has no resource of that name and type.
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    @RawRes
    fun getRawResIdByName(context: Context, resourceName: String): Int {
        return context.resources.getIdentifier(resourceName, "raw", context.packageName)
    }

    @ColorInt
    fun getColor(context: Context, @ColorRes resourceId: Int): Int {
        return context.resources.getColor(resourceId)
    }

    @Suppress("SameParameterValue")
    fun getColorString(context: Context, @ColorRes res: Int): String {
        // Masking with 0xFFFFFF drops the alpha byte, so 0x80336699 becomes "#336699".
        return String.format("#%06X", 0xFFFFFF and getColor(context, res))
    }
}
