/*
 * Changes a View's size, padding and margins in place. The size setters write into the existing
 * layout params and assign them back to the view. The padding and margin overloads take nullable
 * sides, where null keeps the current value, and the single-value forms apply one value to all
 * four sides. Margins are changed only when the params are MarginLayoutParams.
 */
package net.ixdavel.multiplatform.navigation.ui.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {

    fun setWidth(view: View, width: Int) {
        // Negative widths are ignored, which also rejects MATCH_PARENT (-1) and WRAP_CONTENT (-2),
        // so only exact pixel sizes can be set.
        if (width < 0) return
        // Assigning layoutParams back, instead of only mutating them, makes the view request a new
        // layout.
        view.layoutParams = view.layoutParams.apply {
            this.width = width
        }
    }

    fun setHeight(view: View, height: Int) {
        // Same rule as setWidth: negative values, including the MATCH_PARENT and WRAP_CONTENT
        // constants, are ignored.
        if (height < 0) return
        view.layoutParams = view.layoutParams.apply {
            this.height = height
        }
    }

    fun setPadding(view: View, padding: Int) {
        setPadding(
            view,
            padding,
            padding,
            padding,
            padding,
        )
    }

    fun setPadding(
        view: View,
        paddingLeft: Int? = null,
        paddingTop: Int? = null,
        paddingRight: Int? = null,
        paddingBottom: Int? = null,
    ) {
        // For example, setPadding(view, paddingTop = 8) sets only the top to 8 and keeps the left,
        // right and bottom padding.
        view.setPadding(
            paddingLeft ?: view.paddingLeft,
            paddingTop ?: view.paddingTop,
            paddingRight ?: view.paddingRight,
            paddingBottom ?: view.paddingBottom,
        )
    }

    fun setMargin(view: View, margin: Int) {
        setMargin(
            view,
            margin,
            margin,
            margin,
            margin,
        )
    }

    /**
     * If the params are null or not MarginLayoutParams, the safe cast yields null and the call
     * does nothing.
     */
    fun setMargin(
        view: View,
        marginLeft: Int? = null,
        marginTop: Int? = null,
        marginRight: Int? = null,
        marginBottom: Int? = null,
    ) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.setMargins(
                marginLeft ?: params.leftMargin,
                marginTop ?: params.topMargin,
                marginRight ?: params.rightMargin,
                marginBottom ?: params.bottomMargin,
            )
            // Request layout of the parent if attached, otherwise of the view itself
            if (view.parent != null) {
                view.parent.requestLayout()
            } else {
                view.requestLayout()
            }
        }
    }
}
