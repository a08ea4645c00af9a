/*
 * View helpers that render a layout resource offscreen into a Bitmap, resize views, set
 * single-side margins or padding, and tint backgrounds or images. The two inset methods install
 * listeners that record the system top inset in shared state on the object, so a later view can
 * reuse a value seen earlier. setMargin and setPadding are shared by the inset listeners and by
 * callers. After each change they request a new layout on the parent if there is one, and on the
 * view otherwise.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.view.ViewCompat
import com.ellavio.blitzerde.shared.R

object ViewUtils {

    /**
     * The layout is inflated into a new LinearLayout that is never attached to a window.
     * beforeMeasure can change the views before their size is fixed, and the bitmap takes the
     * layout's unconstrained natural size.
     */
    fun getBitmap(context: Context, @LayoutRes resId: Int, beforeMeasure: ((View) -> Unit)? = null): Bitmap {
        // The AppCompat theme wrapper lets layouts that use AppCompat attributes inflate even from
        // a context without that theme.
        val wrapper: Context =
            ContextThemeWrapper(context, R.style.Theme_AppCompat)
        val linearLayout = LinearLayout(wrapper)
        LayoutInflater.from(wrapper).inflate(resId, linearLayout, true)
        beforeMeasure?.invoke(linearLayout)
        // Both axes are measured with mode UNSPECIFIED, so every child reports its full wanted
        // size.
        linearLayout.measure(
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
        )
        // Create a bitmap
        linearLayout.layout(0, 0, linearLayout.measuredWidth, linearLayout.measuredHeight)
        // After layout, width and height equal the measured size. The fallback applies only if
        // layout left them at zero.
        val bitmap = createBitmap(
            if (linearLayout.width > 0) linearLayout.width else linearLayout.measuredWidth,
            if (linearLayout.height > 0) linearLayout.height else linearLayout.measuredHeight,
        )

        // Draw the view on the canvas
        val canvas = Canvas(bitmap)
        // This layout call passes the bounds the view already has.
        linearLayout.layout(linearLayout.left, linearLayout.top, linearLayout.right, linearLayout.bottom)
        linearLayout.draw(canvas)
        return bitmap
    }

    /**
     * Because of the check, negative values such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
     * ignored, as is a view without layout params.
     */
    fun setWidth(view: View, newWidth: Int) {
        val layoutParams = view.layoutParams

        // Only change for valid values
        if (layoutParams != null && newWidth >= 0) {
            // Update layout parameters
            layoutParams.width = newWidth

            // Apply the updated layout parameters to View
            view.layoutParams = layoutParams
            // The layout params are assigned back to the view so the new size takes effect on the
            // next layout pass.
            view.requestLayout()
        }
    }

    /**
     * This works like setWidth on the height, and the same negative constants are skipped.
     */
    fun setHeight(view: View, newHeight: Int) {
        val layoutParams = view.layoutParams

        // Only change for valid values
        if (layoutParams != null && newHeight >= 0) {
            // Update layout parameters
            layoutParams.height = newHeight

            // Apply the updated layout parameters to View
            view.layoutParams = layoutParams
            view.requestLayout()
        }
    }

    /**
     * The top margin becomes the system top inset plus baseInsetTop. By default baseInsetTop is
     * the margin the view had when this was called, so calling it again after the margin was set
     * would count the inset twice.
     */
    fun applyWindowInsetTop(
        view: View,
        baseInsetTop: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val hasTopInset = insets.systemWindowInsetTop > 0
            // A zero inset keeps the last known inset, so the margin does not collapse to
            // baseInsetTop.
            if (hasTopInset) {
                // WINDOW_INSET_TOP here includes the base margin, while the padding variant stores
                // the raw inset, so its meaning depends on which listener ran last.
                WINDOW_INSET_TOP = insets.systemWindowInsetTop + baseInsetTop
                rawWindowInsetTop = insets.systemWindowInsetTop
            }
            setMargin(v, Gravity.TOP, rawWindowInsetTop + baseInsetTop)
            insets
        }
    }

    /**
     * Unlike the margin variant, the listener applies the reported inset even when it is zero. A
     * cached inset is applied at once, so the view is padded before its first inset dispatch.
     */
    fun applyWindowInsetPaddingTop(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val hasTopInset = insets.systemWindowInsetTop > 0
            if (hasTopInset) {
                WINDOW_INSET_TOP = insets.systemWindowInsetTop
                rawWindowInsetTop = insets.systemWindowInsetTop
            }
            setPadding(view, Gravity.TOP, insets.systemWindowInsetTop)
            insets
        }
        if (rawWindowInsetTop > 0) {
            setPadding(view, Gravity.TOP, rawWindowInsetTop)
        }
    }

    /*
     * Util to set a margin
     */
    fun setMargin(view: View, gravity: Int, margin: Int) {
        // Views whose params have no margins are left as they are.
        if (view.layoutParams !is MarginLayoutParams) {
            return
        }
        val params = view.layoutParams as MarginLayoutParams
        // Only LEFT, TOP, RIGHT and BOTTOM change anything. START, END and other gravity values
        // leave the margins as they are.
        when (gravity) {
            Gravity.LEFT -> {
                params.setMargins(
                    margin, params.topMargin,
                    params.rightMargin,
                    params.bottomMargin,
                )
            }

            Gravity.TOP -> {
                params.setMargins(
                    params.leftMargin, margin,
                    params.rightMargin,
                    params.bottomMargin,
                )
            }

            Gravity.RIGHT -> {
                params.setMargins(
                    params.leftMargin, params.topMargin,
                    margin,
                    params.bottomMargin,
                )
            }

            Gravity.BOTTOM -> {
                params.setMargins(
                    params.leftMargin, params.topMargin,
                    params.rightMargin,
                    margin,
                )
            }
        }

        val parent = view.parent
        if (parent != null) {
            view.parent.requestLayout()
        } else {
            view.requestLayout()
        }
    }

    /*
     * Util to set a padding
     */
    fun setPadding(view: View, gravity: Int, padding: Int) {
        // START and LEFT both set the left padding, and END and RIGHT both set the right padding.
        // The sides are absolute, so they do not swap in right-to-left layouts.
        when (gravity) {
            Gravity.START -> {
                view.setPadding(
                    padding, view.paddingTop,
                    view.paddingRight,
                    view.paddingBottom,
                )
            }

            Gravity.TOP -> {
                view.setPadding(
                    view.paddingLeft, padding,
                    view.paddingRight,
                    view.paddingBottom,
                )
            }

            Gravity.END -> {
                view.setPadding(
                    view.paddingLeft, view.paddingTop,
                    padding,
                    view.paddingBottom,
                )
            }

            Gravity.BOTTOM -> {
                view.setPadding(
                    view.paddingLeft, view.paddingTop,
                    view.paddingRight,
                    padding,
                )
            }

            Gravity.LEFT -> {
                view.setPadding(
                    padding, view.paddingTop,
                    view.paddingRight,
                    view.paddingBottom,
                )
            }

            Gravity.RIGHT -> {
                view.setPadding(
                    view.paddingLeft, view.paddingTop,
                    padding,
                    view.paddingBottom,
                )
            }
        }
        val parent = view.parent
        if (parent != null) {
            view.parent.requestLayout()
        } else {
            view.requestLayout()
        }
    }

    /**
     * This is a single value shared by every view using the inset helpers, so the most recent
     * listener call decides it. Only this object can write it.
     */
    var WINDOW_INSET_TOP = 0
        private set

    /** Last known raw top inset, without any base margin. */
    private var rawWindowInsetTop = 0

    /**
     * The color state list is resolved against the view's own context, so theme attributes in the
     * color resource follow that view's theme.
     */
    fun applyBackgroundTint(view: View, @ColorRes resourceId: Int) {
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }

    fun applyDrawableTint(view: ImageView, @ColorRes resourceId: Int) {
        view.imageTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }
}
