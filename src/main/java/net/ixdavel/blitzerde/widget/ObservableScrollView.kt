/*
 * A ScrollView that passes each scroll change, with its new and old left and top offsets, to one
 * optional listener once the base class has handled it.
 */
package net.ixdavel.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class ObservableScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var scrollChangeListener: ScrollChangeListener? = null

    interface ScrollChangeListener {
        fun onScrollChanged(view: View?, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // This view is passed as the first argument. Nothing happens while no listener is set.
        scrollChangeListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    companion object {
        const val TAG = "ObservableScrollView"
    }
}
