/*
 * Edits view geometry and tint: width, one side's margin or padding, and the top system-window
 * inset turned into a top margin or padding. The two inset helpers register listeners that store
 * the latest nonzero top inset in shared object state. A view hooked up later can use that stored
 * value before its own listener fires. setMargin and setPadding do the edits, then request a
 * layout on the parent if there is one, otherwise on the view.
 */
package net.ixdavel.blitzerde.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {

    /**
     * Last nonzero top inset. applyWindowInsetTop stores it with the base margin added,
     * applyWindowInsetPaddingTop stores it raw; only this object writes it.
     */
    var WINDOW_INSET_TOP = 0
        private set

    /** Last known raw top inset, without any base margin. */
    private var rawWindowInsetTop = 0


    /**
     * Nothing happens for a view with no layout params or for a negative width, so MATCH_PARENT
     * (-1) and WRAP_CONTENT (-2) cannot be set here.
     */
    fun setWidth(view: View, newWidth: Int) {
        view.layoutParams?.let {
            if (newWidth >= 0) {
                it.width = newWidth

                view.layoutParams = it
                view.requestLayout()
            }
        }
    }

    /**
     * baseInsetTop defaults to the top margin read once at call time, so repeated dispatches give
     * inset plus original margin (24 + 16 = 40) and never keep growing.
     */
    fun applyWindowInsetTop(view: View, baseInsetTop: Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            if (insets.systemWindowInsetTop > 0) {
                WINDOW_INSET_TOP = insets.systemWindowInsetTop + baseInsetTop
                rawWindowInsetTop = insets.systemWindowInsetTop
            }
            // A dispatch with a zero top inset reuses the stored raw inset, so the margin is not
            // dropped back to the base.
            setMargin(v, Gravity.TOP, rawWindowInsetTop + baseInsetTop)
            insets
        }
    }

    fun applyWindowInsetPaddingTop(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _: View, insets: WindowInsetsCompat ->
            val windowInsetTop = insets.systemWindowInsetTop
            if (windowInsetTop > 0) {
                WINDOW_INSET_TOP = windowInsetTop
                rawWindowInsetTop = windowInsetTop
            }
            // Unlike the margin variant, this uses the current dispatch value even when it is
            // zero.
            setPadding(view, Gravity.TOP, windowInsetTop)
            insets
        }
        // The listener runs only on the next inset dispatch, so a stored inset is applied right
        // away.
        if (rawWindowInsetTop > 0) {
            setPadding(view, Gravity.TOP, rawWindowInsetTop)
        }
    }

    /**
     * Views without margin layout params are left alone; START, END or other gravities change
     * nothing but still request a layout.
     */
    fun setMargin(view: View, gravity: Int, margin: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams

            when (gravity) {
                Gravity.TOP -> p.setMargins(p.leftMargin, margin, p.rightMargin, p.bottomMargin)
                Gravity.LEFT -> p.setMargins(margin, p.topMargin, p.rightMargin, p.bottomMargin)
                Gravity.RIGHT -> p.setMargins(p.leftMargin, p.topMargin, margin, p.bottomMargin)
                Gravity.BOTTOM -> p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, margin)
            }

            view.parent?.requestLayout() ?: view.requestLayout()
        }
    }

    /**
     * START and END set left and right padding whatever the layout direction; other gravities only
     * request a layout.
     */
    fun setPadding(view: View, gravity: Int, padding: Int) {
        when (gravity) {
            Gravity.TOP -> view.setPadding(view.paddingLeft, padding, view.paddingRight, view.paddingBottom)
            Gravity.LEFT -> view.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)
            Gravity.RIGHT -> view.setPadding(view.paddingLeft, view.paddingTop, padding, view.paddingBottom)
            Gravity.BOTTOM -> view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, padding)
            Gravity.START -> view.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)
            Gravity.END -> view.setPadding(view.paddingLeft, view.paddingTop, padding, view.paddingBottom)
        }

        view.parent?.requestLayout() ?: view.requestLayout()
    }

    fun applyBackgroundTint(view: View, @ColorRes resourceId: Int) {
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }

    fun applyDrawableTint(view: ImageView, @ColorRes resourceId: Int) {
        view.imageTintList = ContextCompat.getColorStateList(view.context, resourceId)
    }
}
