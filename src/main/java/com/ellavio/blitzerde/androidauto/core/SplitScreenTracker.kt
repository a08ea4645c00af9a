package com.ellavio.blitzerde.androidauto.core

import android.graphics.Rect
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.OnVisibleAreaChangedListener
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SplitScreenTracker @Inject constructor() : OnVisibleAreaChangedListener {
    /**
     * Holds the last decided value. Updates that are not processable leave it unchanged.
     */
    var inSplitScreen: Boolean = false
        private set(value) {
            AppLogger.i { "SplitScreen: $value" }
            field = value
        }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        AppLogger.i { "VisibleArea: $visibleArea, $edgeInsets" }

        // Zero-width areas and updates without insets are skipped rather than read as full screen.
        if (!isProcessable(visibleArea, edgeInsets)) return

        inSplitScreen = isInSplitScreen(visibleArea, edgeInsets)
    }

    /**
     * Checks if the visible area and edge insets are suitable for processing.
     *
     * Generally, processable data is given when:
     * - The visible area is not zero
     * - The edge insets are non-zero
     */
    private fun isProcessable(visibleArea: Rect, edgeInsets: EdgeInsets) =
        visibleArea.width() > 0 && edgeInsets.hasInsets()

    /**
     * Determines if we are in split screen based on the provided visible area and edge insets.
     *
     * This function uses heuristics to make a decision.
     * A left inset of at most [NAVIGATION_CONTENT_MAX_WIDTH] pixels is treated as the navigation content.
     * Insets up to [RANGE_PERCENT] percent of the total screen width (at least [MIN_RANGE_PX] pixels) are not counted as occupied content.
     */
    private fun isInSplitScreen(visibleArea: Rect, edgeInsets: EdgeInsets): Boolean {
        val screenWidth = screenWidth(visibleArea, edgeInsets)
        // Example: a 1000 px visible area with insets of 300 left and 100 right gives a width of
        // 1400 and a dynamic range of 140. A 720 px total gives 72, which is raised to the 90 px
        // floor.
        val dynamicRange = screenWidth.percentageOf(RANGE_PERCENT).toInt()
        AppLogger.i { "dynamic_range=${dynamicRange} min_range=${MIN_RANGE_PX}" }
        val rightSideRangeMax = dynamicRange.coerceAtLeast(MIN_RANGE_PX)

        // If both sides are within the range, there is no panel next to the map.
        if (edgeInsets.left <= rightSideRangeMax && edgeInsets.right <= rightSideRangeMax) {
            AppLogger.i { "No content left and right" }
            return false
        }

        // A left inset of up to 400 px is taken as the navigation content. With nothing wide on
        // the right, this is still not split screen.
        if (edgeInsets.left <= NAVIGATION_CONTENT_MAX_WIDTH && edgeInsets.right <= rightSideRangeMax) {
            AppLogger.i { "Navigation component visible && no occupied content right" }
            return false
        }

        // This is reached when the left inset exceeds 400 px, or the right inset exceeds the
        // range. For example, a left inset of 500 px counts as split screen.
        AppLogger.i { "No other option -> must be in SplitScreen!" }
        return true
    }

    /**
     * The total width is rebuilt from the visible area plus both side insets.
     */
    private fun screenWidth(visibleArea: Rect, edgeInsets: EdgeInsets) =
        visibleArea.width() + edgeInsets.left + edgeInsets.right

    private fun Int.percentageOf(value: Int): Double = (this / 100.0) * value

    private companion object {
        const val NAVIGATION_CONTENT_MAX_WIDTH = 400
        const val RANGE_PERCENT = 10
        const val MIN_RANGE_PX = 90
    }
}
