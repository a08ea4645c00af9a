/*
 * A ScrollView that reports every change in scroll position to an optional listener, passing
 * itself and the new and old offsets.
 */
package com.ellavio.blitzerde.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class ObservableScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "ObservableScrollView"
    }

    interface ScrollChangeListener {
        fun onScrollChanged(view: View, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    var scrollChangeListener: ScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Forwarded after the superclass has handled the change; nothing is reported while no
        // listener is set.
        scrollChangeListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
