/*
 * Helpers that set a view's width, margins, padding and tints, and that apply the system window
 * top inset as a top margin or top padding. Both inset methods install an
 * OnApplyWindowInsetsListener that stores the latest nonzero top inset in object-wide state, so
 * other views and later calls can reuse it. They then go through setMargin or setPadding, which
 * change one side only and request a layout on the parent, or on the view itself when it has no
 * parent.
 */
package com.ellavio.blitzerde.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {

    /**
     * Last nonzero top inset plus the base margin of the view that reported it; the padding
     * variant stores the inset alone, and only this object can write it.
     */
    var WINDOW_INSET_TOP = 0
        private set

    /** Last known raw top inset, without any base margin. */
    private var rawWindowInsetTop = 0

    /**
     * Sets view's width.
     */
    fun setWidth(view: View, newWidth: Int) {
        val params = view.layoutParams
        // Negative widths are rejected, so the MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants
        // cannot be set through this method; a view without layout params is left alone.
        if (params != null && newWidth >= 0) {
            params.width = newWidth
            view.layoutParams = params
            view.requestLayout()
        }
    }

    /**
     * Sets the top [WindowInsetsCompat.getSystemWindowInsetTop] using a `OnApplyWindowInsetsListener`.
     * Adds status bar height to initial top margin.
     *
     * @param baseInsetTop the view's initial position margin
     */
    fun applyWindowInsetTop(
        view: View,
        baseInsetTop: Int = (view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    ) {
        // The default baseInsetTop is read once, when this method is called, so later dispatches
        // add the inset to that original margin and do not stack on a margin already raised by
        // this listener.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val top = windowInsets.systemWindowInsetTop
            // With a zero inset the last known inset is reused with this view's base. Example:
            // inset 24 and base margin 16 give a top margin of 40.
            if (top > 0) {
                WINDOW_INSET_TOP = top + baseInsetTop
                rawWindowInsetTop = top
            }
            setMargin(v, Gravity.TOP, rawWindowInsetTop + baseInsetTop)
            // The insets are returned unchanged, so the view's children can still receive them.
            windowInsets
        }
    }

    /**
     * Sets the paddingTop [WindowInsetsCompat.getSystemWindowInsetTop] using a `OnApplyWindowInsetsListener`.
     */
    fun applyWindowInsetPaddingTop(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val top = windowInsets.systemWindowInsetTop
            if (top > 0) {
                WINDOW_INSET_TOP = top
                rawWindowInsetTop = top
            }
            // This uses the current inset even when it is zero, so a zero dispatch sets the
            // padding to 0 rather than reusing the stored value.
            setPadding(view, Gravity.TOP, top)
            windowInsets
        }
        // if window insets are known, apply them immediately
        if (rawWindowInsetTop > 0) {
            setPadding(view, Gravity.TOP, rawWindowInsetTop)
        }
    }

    fun setMargin(view: View, gravity: Int, margin: Int) {
        // Views whose params are not MarginLayoutParams get no change and no layout request.
        if (view.layoutParams is MarginLayoutParams) {
            (view.layoutParams as MarginLayoutParams).run {
                // Only the four absolute gravities are handled; START, END or any other value
                // leaves the margins as they were.
                when (gravity) {
                    Gravity.LEFT -> setMargins(margin, topMargin, rightMargin, bottomMargin)

                    Gravity.TOP -> setMargins(leftMargin, margin, rightMargin, bottomMargin)

                    Gravity.RIGHT -> setMargins(leftMargin, topMargin, margin, bottomMargin)

                    Gravity.BOTTOM -> setMargins(leftMargin, topMargin, rightMargin, margin)
                }
            }
            view.parent?.also { parent ->
                parent.requestLayout()
            } ?: view.requestLayout()
        }
    }

    fun setPadding(view: View, gravity: Int, padding: Int) {
        when (gravity) {
            // START and END map to left and right whatever the layout direction is.
            Gravity.LEFT,
            GravityCompat.START -> view.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)

            Gravity.TOP -> view.setPadding(view.paddingLeft, padding, view.paddingRight, view.paddingBottom)

            Gravity.RIGHT,
            GravityCompat.END -> view.setPadding(view.paddingLeft, view.paddingTop, padding, view.paddingBottom)

            Gravity.BOTTOM -> view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, padding)
        }

        view.parent?.also { parent ->
            parent.requestLayout()
        } ?: view.requestLayout()
    }

    fun applyBackgroundTint(view: View, @ColorRes resourceId: Int) {
        // The colour state list is resolved against the view's own context.
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }

    fun applyDrawableTint(view: ImageView, @ColorRes resourceId: Int) {
        view.imageTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }
}
