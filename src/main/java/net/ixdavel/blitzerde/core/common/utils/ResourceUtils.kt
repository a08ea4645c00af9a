package net.ixdavel.blitzerde.core.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Utility class for accessing and manipulating android resources.
 */
object ResourceUtils {
    /**
     * Translates a drawable resource with the given id into a bitmap.
     */
    fun getBitmapFromDrawableResource(context: Context, @DrawableRes resourceId: Int): Bitmap? =
        getDrawable(context, resourceId)
            ?.let {
                getBitmapFromDrawable(it)
            }

    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // The drawable's own bitmap is returned, not a copy; changing it changes the drawable.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            // Vector and shape drawables are rasterised at their intrinsic size; createBitmap
            // throws when that size is zero or negative, e.g. a colour drawable reporting -1.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Without bounds the drawable has zero size and draws nothing into the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        }
    }

    /**
     * Returns the drawable for the given resource id.
     *
     * @param context    Context used for resource access.
     * @param resourceId The resource id of the drawable.
     * @return The drawable, or null if it could not be loaded.
     */
    fun getDrawable(context: Context, @DrawableRes resourceId: Int): Drawable? {
        var drawable: Drawable? = null
        try {
            drawable = ContextCompat.getDrawable(context, resourceId)
        } catch (exception: Exception) {
            val vectorDrawable =
                VectorDrawableCompat.create(context.resources, resourceId, context.theme)

            drawable = vectorDrawable
        }

        return drawable
    }

    /**
     * Returns the resource id of a drawable resource with the given name.
     *
     * @param context      Context used for resource access.
     * @param resourceName Name of the drawable resource.
     * @return The resource id of the drawable.
     */
    fun getDrawableResIdByName(context: Context, resourceName: String): Int {
        // Returns 0 when no drawable with that name exists.
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    /**
     * Returns the resource id of a raw resource with the given name.
     *
     * @param context      Context used for resource access.
     * @param resourceName Name of the raw resource.
     * @return The resource id of the raw resource.
     */
    fun getRawResIdByName(context: Context, resourceName: String): Int {
        // Returns 0 when no raw resource with that name exists.
        return context.resources.getIdentifier(resourceName, "raw", context.packageName)
    }

    /**
     * Returns the color for the given color resource id.
     *
     * @param context    Context used for resource access.
     * @param resourceId The resource id of the color.
     * @return The color value.
     */
    fun getColor(context: Context, @ColorRes resourceId: Int): Int {
        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Returns the six-digit Hex-String of a color.
     *
     * @param context Context used for resource access.
     * @param res     The resource id of the color.
     * @return The six-digit Hex-String, prefixed with '#'.
     */
    fun getColorString(context: Context, @ColorRes res: Int): String {
        // Alpha is masked off: 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", 0xFFFFFF and getColor(context, res))
    }

}
