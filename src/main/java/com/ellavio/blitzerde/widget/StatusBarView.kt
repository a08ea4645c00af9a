/*
 * Inflates a layout into this frame and exposes setters for its label text and color, its status
 * dot image and its container's background tint. Each child view is looked up again on every call,
 * so setters whose view is missing from the layout do nothing.
 */
package com.ellavio.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.utils.ViewUtils

/**
 * A status bar element showing a label, a status dot and a tinted background.
 */
class StatusBarView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.view_status_bar, this)
    }

    /**
     * Not cached: each access repeats findViewById and yields null when the inflated layout has no
     * view with this id.
     */
    private val container: View?
        get() = findViewById(R.id.container)

    private val textView: TextView?
        get() = findViewById(R.id.label)

    private val statusDot: ImageView?
        get() = findViewById(R.id.statusDot)

    fun setText(text: String) {
        textView?.text = text
    }

    fun setTextColor(textColor: Int) {
        textView?.setTextColor(textColor)
    }

    /**
     * The value goes to setImageResource, so it is used as a drawable resource id rather than a
     * color value.
     */
    fun setStatusDotColor(statusDotColor: Int) {
        statusDot?.setImageResource(statusDotColor)
    }

    /**
     * Takes a color resource id, not a resolved color, and hands it to
     * ViewUtils.applyBackgroundTint with the container view.
     */
    fun setBackgroundColorResource(@ColorRes backgroundColor: Int) {
        container?.let {
            ViewUtils.applyBackgroundTint(it, backgroundColor)
        }
    }
}
