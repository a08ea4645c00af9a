/*
 * Records user touches on any subclass screen without intercepting them. After creation a
 * full-size overlay is added over the content view; each touch it sees stamps lastUserTouch and is
 * passed on to the listeners that the add and remove methods manage.
 */
package net.ixdavel.blitzerde.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp

abstract class TouchTrackingActivity : BaseActivity(), TouchTracker {
    /**
     * Insertion-ordered set: listeners run in registration order, and adding the same one twice
     * has no effect.
     */
    private val onTouchDetectedListeners: MutableSet<TouchTracker.OnTouchDetectedListener> =
        LinkedHashSet()
    /**
     * Starts at construction time, so before any touch the elapsed time counts from activity
     * creation.
     */
    override var lastUserTouch: Timestamp = Timestamp.now()

    override val timeSinceLastUserTouch: Duration
        get() = Timestamp.now().delta(lastUserTouch)

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the subclass has set its content, so the overlay is added last and sits on
        // top.
        initTouchDetectionLayout()
    }

    private fun initTouchDetectionLayout() {
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        if (contentView != null) {
            contentView.addView(createTouchAwareView())
        }
    }

    // Full-size overlay that records touches without consuming them
    private fun createTouchAwareView(): View {
        val touchDetectionLayout = FrameLayout(this)
        touchDetectionLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Not clickable, so the overlay's own touch handling does not claim the event.
        touchDetectionLayout.isClickable = false
        touchDetectionLayout.setOnTouchListener { _, _ ->
            lastUserTouch = Timestamp.now()
            GMLog.d("Touch detected")
            onTouchDetected()
            // Returning false leaves the gesture unconsumed so views underneath still get it; the
            // overlay then usually sees only each gesture's down event.
            false
        }
        return touchDetectionLayout
    }

    protected open fun onTouchDetected() {
        for (onTouchDetectedListener in onTouchDetectedListeners) {
            // A failing listener is reported and skipped, so the rest are still notified.
            try {
                onTouchDetectedListener.onTouchDetected()
            } catch (e: Exception) {
                GMAnalytics.postError(e)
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
