/*
 * Renders a layout resource offscreen into a bitmap. It inflates the layout into a LinearLayout,
 * lets the caller adjust the views, measures with no size limit, lays the views out at their
 * natural size and draws them onto an ARGB_8888 canvas.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import com.ellavio.blitzerde.shared.R

object BitmapUtils {
    fun getBitmapFromView(
        context: Context,
        @LayoutRes resId: Int,
        beforeMeasure: (View) -> Unit
    ): Bitmap {
        // The AppCompat theme wrapper lets theme attributes referenced by the layout resolve on a
        // plain Context.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.Theme_AppCompat)
        val linearLayout = LinearLayout(contextThemeWrapper)
        LayoutInflater.from(contextThemeWrapper).inflate(resId, linearLayout, true)
        // Runs before measuring, so text or visibility changes made here affect the bitmap size.
        beforeMeasure.invoke(linearLayout)
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        linearLayout.layout(0, 0, linearLayout.measuredWidth, linearLayout.measuredHeight)
        // After the layout call, width equals measuredWidth. An empty layout measuring zero would
        // make createBitmap throw.
        val width = if (linearLayout.width > 0) linearLayout.width else linearLayout.measuredWidth
        val height = if (linearLayout.height > 0) linearLayout.height else linearLayout.measuredHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        linearLayout.layout(linearLayout.left, linearLayout.top, linearLayout.right, linearLayout.bottom)
        linearLayout.draw(canvas)
        return bitmap
    }
}
