/*
 * Lets the user drag the mini app window. On touch down it records the offset between the finger
 * and the window's on-screen corner. On each move it repositions the window through WindowManager
 * and reports the new position. On up it reports the final position. Each report goes to an
 * OnMiniAppTouchListener with the view size, the usable screen area and the status bar height, so
 * the listener can decide where the window rests. deltaX and deltaY carry state from down to move,
 * so moves are placed correctly only after a down in the same gesture.
 */
package net.ixdavel.blitzerde.miniapp

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import kotlin.math.roundToInt
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

/**
 * Handler of touch events on the mainWindowView.
 *
 * The handler is responsible for updating the LayoutParams of the mini app and inform the
 * MiniAppStateHandler about motion events of the mainWindowView.
 */
class MiniAppTouchHandler(
    private val parentView: ViewGroup,
    private val windowManager: WindowManager,
    private val onMiniAppTouchListener: OnMiniAppTouchListener
) : View.OnTouchListener {

    /**
     * Window corner minus finger position at touch down; e.g. window at x 100 and finger at rawX
     * 130 give -30, so a later rawX of 200 places the window at 170.
     */
    private var deltaX = 0f
    private var deltaY = 0f

    var blockTouch = false

    /**
     * Screen height minus the status bar and navigation bar heights; recomputed on every read.
     */
    private val availableVerticalScreenSpace: Int
        get() = (
            WindowUtils.getScreenHeight(parentView.context) -
                getStatusBarHeight(parentView) -
                getSoftButtonHeight()
            )

    private val availableHorizontalScreenSpace: Int
        get() = WindowUtils.getScreenWidth(parentView.context)

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed, so no down offset is recorded while
        // blocked.
        if (blockTouch) {
            return false
        }

        // Any other action, such as ACTION_CANCEL, is not consumed and leaves the window where it
        // is.
        return when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(motionEvent)
            MotionEvent.ACTION_MOVE -> handleActionMove(view, motionEvent)
            MotionEvent.ACTION_UP -> handleActionUp(view)

            else -> false
        }
    }

    private fun handleActionDown(event: MotionEvent): Boolean {
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        deltaX = location[0] - event.rawX
        deltaY = location[1] - event.rawY
        return true
    }

    private fun handleActionMove(v: View, event: MotionEvent): Boolean {
        val screenHeight = WindowUtils.getScreenHeight(parentView.context)
        val screenWidth = WindowUtils.getScreenWidth(parentView.context)
        val statusBarHeight = getStatusBarHeight(parentView)

        val layoutParams = parentView.layoutParams as WindowManager.LayoutParams
        // The upper bound is the full screen width, not the width minus the view's width.
        layoutParams.x = (event.rawX + deltaX).roundToInt().coerceIn(0, screenWidth)
        // deltaY comes from on-screen coordinates, so the status bar height is subtracted; e.g.
        // rawY 350, deltaY -50 and status bar 60 give y 240.
        layoutParams.y =
            (event.rawY + deltaY - statusBarHeight).roundToInt().coerceIn(0, screenHeight)
        windowManager.updateViewLayout(parentView, layoutParams)

        onMiniAppTouchListener.onActionMove(
            miniAppXPosition = layoutParams.x,
            miniAppYPosition = layoutParams.y,
            miniAppHeight = v.height,
            miniAppWidth = v.width,
            containerHeight = availableVerticalScreenSpace,
            containerWidth = availableHorizontalScreenSpace,
            statusBarHeight = statusBarHeight
        )
        return true
    }

    /**
     * The window is not moved here; the reported position is whatever the last move wrote into the
     * layout params.
     */
    private fun handleActionUp(v: View): Boolean {
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        val layoutParams = parentView.layoutParams as WindowManager.LayoutParams

        val statusBarHeight = getStatusBarHeight(parentView)

        onMiniAppTouchListener.onActionUp(
            miniAppXPosition = layoutParams.x,
            miniAppYPosition = layoutParams.y,
            miniAppHeight = v.height,
            miniAppWidth = v.width,
            containerHeight = availableVerticalScreenSpace,
            containerWidth = availableHorizontalScreenSpace,
            statusBarHeight = statusBarHeight
        )
        return true
    }

    /**
     * The top of the visible display frame is taken as the status bar height; it is 0 when nothing
     * covers the top of the screen.
     */
    private fun getStatusBarHeight(view: View): Int {
        val rectangle = Rect()
        view.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    /**
     * The navigation bar height is the real display height minus the usable height; e.g. 2340 and
     * 2214 give 126, and it is never negative.
     */
    private fun getSoftButtonHeight(): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        return if (realHeight > usableHeight) realHeight - usableHeight else 0
    }

    interface OnMiniAppTouchListener {

        fun onActionUp(
            miniAppXPosition: Int,
            miniAppYPosition: Int,
            miniAppHeight: Int,
            miniAppWidth: Int,
            containerHeight: Int,
            containerWidth: Int,
            statusBarHeight: Int
        )

        fun onActionMove(
            miniAppXPosition: Int,
            miniAppYPosition: Int,
            miniAppHeight: Int,
            miniAppWidth: Int,
            containerHeight: Int,
            containerWidth: Int,
            statusBarHeight: Int
        )
    }
}
