/*
 * A status strip with a label and a coloured dot on a background container, inflated from its own
 * layout. Text can be set from a resource or a string, optionally with a Style that recolours all
 * three parts.
 */
package net.ixdavel.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.utils.ViewUtils

class StatusBarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on every access and nullable, so each use below is skipped if the layout lacks
     * that id.
     */
    private val container: View?
        get() = findViewById(R.id.container)

    private val textView: TextView?
        get() = findViewById(R.id.label)

    private val statusDot: ImageView?
        get() = findViewById(R.id.statusDot)

    init {
        inflate(context, R.layout.view_status_bar, this)
    }

    fun setText(@StringRes resourceId: Int, style: Style? = null) {
        textView?.setText(resourceId)
        // A null style leaves the current colours unchanged.
        if (style != null) {
            setStyle(style)
        }
    }

    fun setText(text: String, style: Style? = null) {
        textView?.text = text
        if (style != null) {
            setStyle(style)
        }
    }

    private fun setStyle(style: Style) {
        textView?.setTextColor(ResourceUtils.getColor(context, style.textColor))
        statusDot?.let {
            ViewUtils.applyDrawableTint(it, style.statusDotColor)
        }
        container?.let {
            ViewUtils.applyBackgroundTint(it, style.background)
        }
    }

    /**
     * Colour resource ids, not colour values: the text colour, the container background tint and
     * the dot tint.
     */
    data class Style(
            @ColorRes val textColor: Int, @ColorRes val background: Int, @ColorRes val statusDotColor: Int
    )
}
