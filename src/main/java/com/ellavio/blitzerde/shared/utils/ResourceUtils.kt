package com.ellavio.blitzerde.shared.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.ellavio.blitzerde.shared.logging.AppLogger

object ResourceUtils {

    private const val COLOR_PATTERN = "#%06X"

    fun getBitmap(context: Context, @DrawableRes resourceId: Int): Bitmap? {
        getDrawable(context, resourceId)?.let {
            return getBitmapFromDrawable(it)
        }
        return null
    }

    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // The bitmap uses the drawable's intrinsic size, and the bounds are set to fill it so the
        // whole drawable is drawn.
        val bitmap = createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun getDrawable(context: Context, resourceId: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(context, resourceId)
        } catch (e: Exception) {
            AppLogger.e { e.toString() }
            // If ContextCompat throws, the resource is retried as a vector drawable with the
            // context's theme. The result can still be null.
            VectorDrawableCompat.create(
                context.resources,
                resourceId,
                context.theme
            )
        }
    }

    /**
     * Returns a Bitmap from a drawable and tints it with the specified color.
     *
     * @param context Context used to get the drawable.
     * @param drawableRes Resource ID of the drawable.
     * @param tintColor Optional color to apply to the drawable.
     * @return Bitmap representation of the drawable with applied tint, or null if the drawable is not found.
     */
    fun getTintedBitmap(context: Context, drawableRes: Int, tintColor: Int? = null) =
        AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.let {
            // The drawable was mutated first, so this tint does not spread to other drawables that
            // share its constant state.
            tintColor?.let { color ->
                it.setTint(color)
            }
            val bitmap = createBitmap(it.intrinsicWidth, it.intrinsicHeight)
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
            bitmap
        }

    fun getDrawableResIdByName(context: Context, resourceName: String): Int {
        // getIdentifier returns 0 when no drawable with that name exists.
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    fun getRawResIdByName(context: Context, resources: Resources, resourceName: String): Int {
        // The lookup goes through the given Resources but uses the context's package name.
        return resources.getIdentifier(resourceName, "raw", context.packageName)
    }

    /**
     * Return the color associated with a specific resource ID and tint it to the
     * current theme.

     * @param resourceId The resource ID to tint and return.
     */
    @ColorInt
    fun getColor(context: Context, @ColorRes resourceId: Int): Int {
        return ContextCompat.getColor(context, resourceId)
    }

    fun getColorString(context: Context, @ColorRes res: Int): String {
        // For example, 0xFF336699 becomes 0x336699 and formats as "#336699". The %06X pattern
        // keeps leading zeros, so 0x0000FF gives "#0000FF".
        val color = getColor(context, res) and 0xFFFFFF // mask out alpha channel
        return String.format(COLOR_PATTERN, color)
    }
}
