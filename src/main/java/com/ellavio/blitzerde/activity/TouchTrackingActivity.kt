/*
 * Detects user touches anywhere in an activity by laying a transparent, full-size overlay over its
 * content that notes each touch without consuming it. The overlay is added after onCreate, gets
 * its touch listener on resume and loses it on pause, so touches count only while the activity is
 * resumed. Each detected touch records a timestamp and notifies the registered listeners in
 * insertion order.
 */
package com.ellavio.blitzerde.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import net.ixdavel.blitzerde.model.Timestamp

abstract class TouchTrackingActivity : BaseActivity(), TouchTracker, View.OnTouchListener {

    override var lastUserTouch: Timestamp? = null
    private var touchDetectionLayout: View? = null
    /**
     * Insertion-ordered; adding the same listener twice keeps a single entry.
     */
    private val onTouchDetectedListeners: MutableSet<TouchTracker.OnTouchDetectedListener> = LinkedHashSet()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after subclasses have set their content in onCreate, so the overlay becomes the
        // last, topmost child of the content frame.
        initTouchDetectionLayout()
    }

    override fun onResume() {
        super.onResume()
        touchDetectionLayout?.setOnTouchListener(this)
    }

    override fun onPause() {
        super.onPause()
        touchDetectionLayout?.setOnTouchListener(null)
    }

    private fun initTouchDetectionLayout() {
        val touchDetectionLayout = createTouchAwareView()
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        contentView?.addView(touchDetectionLayout)
        this.touchDetectionLayout = touchDetectionLayout
    }

    // Full-size, non-clickable overlay that observes touches without consuming them
    private fun createTouchAwareView(): View {
        val touchLayout = FrameLayout(this)
        touchLayout.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        touchLayout.setClickable(false)
        return touchLayout
    }

    /**
     * Returning false on a non-clickable overlay lets the event reach the views below. Because the
     * down event is not consumed, usually only the start of each gesture arrives here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        AppLogger.d { "Touch detected" }
        lastUserTouch = Timestamp.now()
        onTouchDetected()
        return false
    }

    protected open fun onTouchDetected() {
        for (onTouchDetectedListener in onTouchDetectedListeners) {
            try {
                onTouchDetectedListener.onTouchDetected()
            } catch (e: Exception) {
                AppAnalytics.postError(e)
            }
        }
    }

    override fun removeOnTouchDetectedListener(onTouchDetectedListener: TouchTracker.OnTouchDetectedListener) {
        onTouchDetectedListeners.remove(onTouchDetectedListener)
    }

    override fun addOnTouchDetectedListener(onTouchDetectedListener: TouchTracker.OnTouchDetectedListener) {
        onTouchDetectedListeners.add(onTouchDetectedListener)
    }
}
