/*
 * Turns scroll distances into a synthetic touch gesture and sends the MotionEvents to a callback,
 * which by default is a View's onTouchEvent. The first scroll after an idle period sends
 * ACTION_DOWN at the view's centre. Later scrolls shift the stored touch point against the scroll
 * distances and send ACTION_MOVE. Every call restarts a coroutine that waits 200 ms and then sends
 * ACTION_UP at the last point and clears it. Because the point is cleared, the next scroll starts
 * a new gesture.
 */
package com.ellavio.blitzerde.androidauto.core.map

import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ViewMotionEventDelegate(
    private val scope: CoroutineScope = MainScope(),
) {

    private companion object {
        const val ACTION_UP_DELAY_MS = 200L
    }

    /**
     * Assigning a new job cancels the previous one, so only the release timer from the latest
     * scroll can fire.
     */
    private var resetTouchPointJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    private var currentTouchPoint: PointF? = null

    fun onScroll(view: View, distanceX: Float, distanceY: Float) {
        onScroll(
            viewWidth = view.width,
            viewHeight = view.height,
            distanceX = distanceX,
            distanceY = distanceY,
            callback = view::onTouchEvent
        )
    }

    fun onScroll(
        viewWidth: Int,
        viewHeight: Int,
        distanceX: Float,
        distanceY: Float,
        callback: (MotionEvent) -> Unit
    ) {
        val currentTouchPoint = this.currentTouchPoint
        val newTouchPoint =
            if (currentTouchPoint == null) {
                // Starts the gesture at the centre of the view; for example, an 800×480 view gives
                // (400, 240). The distances passed with this first call are not applied.
                PointF(viewWidth * 0.5F, viewHeight * 0.5F)
                    .also { center ->
                        val event =
                            createMotionEvent(
                                MotionEvent.ACTION_DOWN,
                                x = center.x,
                                y = center.y
                            )
                        callback(event)
                    }
            } else {
                // Subtracts the distances from the stored point. For example, from (400, 240),
                // distanceX 10 and distanceY −5 give (390, 245).
                PointF(
                    currentTouchPoint.x - distanceX,
                    currentTouchPoint.y - distanceY
                )
                    .also { newPosition ->
                        val event =
                            createMotionEvent(
                                MotionEvent.ACTION_MOVE,
                                x = newPosition.x,
                                y = newPosition.y
                            )
                        callback(event)
                    }
            }
        // The point is stored before the release is scheduled. The release coroutine runs on
        // Dispatchers.Main, so the ACTION_UP callback is made on the main thread.
        this.currentTouchPoint = newTouchPoint
        // Release the simulated touch once scrolling has paused
        resetTouchPointJob =
            scope.launch(Dispatchers.Main) {
                delay(ACTION_UP_DELAY_MS)
                if (!isActive) return@launch
                // Reads the field rather than the captured local, so ACTION_UP uses the latest
                // point. Clearing the field makes the next onScroll send ACTION_DOWN again.
                this@ViewMotionEventDelegate.currentTouchPoint?.let { resetPoint ->
                    val event =
                        createMotionEvent(
                            MotionEvent.ACTION_UP,
                            x = resetPoint.x,
                            y = resetPoint.y
                        )
                    callback(event)
                    this@ViewMotionEventDelegate.currentTouchPoint = null
                }
            }
    }

    /**
     * Uses the current uptime for both the down time and the event time, with metaState 0.
     */
    private fun createMotionEvent(action: Int, x: Float, y: Float) =
        MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            action,
            x,
            y,
            0
        )
}
