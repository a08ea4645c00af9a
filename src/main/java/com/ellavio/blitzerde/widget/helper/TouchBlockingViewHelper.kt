package com.ellavio.blitzerde.widget.helper

import android.view.View
import java.lang.ref.WeakReference
import net.ixdavel.multiplatform.core.units.Duration

/**
 * Helper that is used to temporarily disable touch interaction with a touch blocker view
 */
object TouchBlockingViewHelper {

    /**
     * A weak reference keeps this singleton from holding the view and its context alive.
     */
    private var touchBlockingView: WeakReference<View>? = null

    fun init(touchBlockingView: View) {
        this.touchBlockingView = WeakReference(touchBlockingView)
    }

    /**
     * This does nothing before init or after the view is collected. Each call schedules its own
     * hide, so an earlier short block can end a later long one.
     */
    fun blockTouch(duration: Duration) {
        touchBlockingView?.get()?.let { view ->
            view.visibility = View.VISIBLE
            view.postDelayed({
                view.visibility = View.GONE
            }, duration.inWholeMilliseconds())
        }
    }

}
