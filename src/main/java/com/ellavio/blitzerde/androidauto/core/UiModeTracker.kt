/*
 * Decides whether the car screen's navigation UI is laid out full or reduced, based on
 * split-screen state and the edge insets of the map's visible area. The singleton receives
 * onVisibleAreaChanged callbacks and drops updates with a zero-width area or no insets. It needs a
 * CarContext from the provider to convert dp thresholds to pixels, and publishes the result
 * through a StateFlow. The state stays null until the first update that passes these checks, and a
 * skipped update keeps the previous mode.
 */
package com.ellavio.blitzerde.androidauto.core

import android.graphics.Rect
import androidx.car.app.CarContext
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.OnVisibleAreaChangedListener
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.asPx
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class UiModeTracker @Inject constructor(
    private val splitScreenTracker: SplitScreenTracker,
    private val carContextProvider: CarContextProvider,
) : OnVisibleAreaChangedListener {
    /**
     * Thresholds in dp, converted to pixels against the current CarContext on each check.
     */
    private companion object {
        const val DEFAULT_MARGIN_DP = 22

        const val TOP_NAVIGATION_VIEW_MAX_HEIGHT_DP = 85
        const val BOTTOM_NAVIGATION_VIEW_MAX_HEIGHT_DP = 80

        const val NAVIGATION_CONTENT_MAX_WIDTH_DP = 400
    }

    /**
     * Null means no mode has been derived yet; only onVisibleAreaChanged writes it.
     */
    private val _state = MutableStateFlow<UiMode?>(null)
    val state: StateFlow<UiMode?> = _state.asStateFlow()

    val uiMode: UiMode?
        get() = state.value

    @Suppress("CyclomaticComplexMethod", "ReturnCount")
    override fun onVisibleAreaChanged(
        visibleArea: Rect,
        edgeInsets: EdgeInsets,
    ) {
        AppLogger.i { "VisibleArea: $visibleArea, EdgeInsets: $edgeInsets" }
        if (!isProcessable(visibleArea, edgeInsets)) {
            return
        }
        // Without a CarContext the dp thresholds cannot be converted, so the update is dropped.
        val carContext = carContextProvider.carContext ?: return
        val uiMode =
            getUiMode(
                carContext,
                splitScreenTracker.inSplitScreen,
                edgeInsets,
            )
        _state.value = uiMode
    }

    private fun isProcessable(
        visibleArea: Rect,
        edgeInsets: EdgeInsets,
    ): Boolean {
        return visibleArea.width() > 0 && edgeInsets.hasInsets()
    }

    @Suppress("ReturnCount", "CyclomaticComplexMethod")
    private fun getUiMode(
        carContext: CarContext,
        inSplitScreen: Boolean,
        edgeInsets: EdgeInsets,
    ): UiMode =
        when {
            !inSplitScreen -> {
                AppLogger.i { "FullScreen active" }
                UiMode.FULL
            }

            // A left inset wider than the margin but narrower than the content max width is read
            // as a side navigation panel, which keeps FULL even in split screen.
            isLeftNavigationVisible(carContext, edgeInsets) -> {
                AppLogger.i { "Left navigation view is visible" }
                UiMode.FULL
            }

            isReducedNavigationVisible(carContext, edgeInsets) -> {
                AppLogger.i { "Reduced navigation view is visible" }
                UiMode.REDUCED
            }

            isReportButtonVisible(carContext, edgeInsets) -> {
                AppLogger.i { "Report button is visible" }
                UiMode.FULL
            }

            areNoButtonsVisible(carContext, edgeInsets) -> {
                AppLogger.i { "No buttons are visible" }
                UiMode.REDUCED
            }

            else -> {
                AppLogger.i { "No other option applies" }
                UiMode.REDUCED
            }
        }

    private fun isReducedNavigationVisible(
        carContext: CarContext,
        edgeInsets: EdgeInsets,
    ): Boolean {
        val margin = DEFAULT_MARGIN_DP.asPx(carContext)
        return edgeInsets.top > margin &&
            edgeInsets.top <= TOP_NAVIGATION_VIEW_MAX_HEIGHT_DP.asPx(carContext) &&
            edgeInsets.bottom > margin &&
            edgeInsets.bottom <= BOTTOM_NAVIGATION_VIEW_MAX_HEIGHT_DP.asPx(carContext)
    }

    private fun isReportButtonVisible(
        carContext: CarContext,
        edgeInsets: EdgeInsets,
    ): Boolean {
        val margin = DEFAULT_MARGIN_DP.asPx(carContext)
        return edgeInsets.top in margin..TOP_NAVIGATION_VIEW_MAX_HEIGHT_DP.asPx(carContext) &&
            edgeInsets.bottom < margin
    }

    private fun areNoButtonsVisible(
        carContext: CarContext,
        edgeInsets: EdgeInsets,
    ): Boolean = edgeInsets.top <= DEFAULT_MARGIN_DP.asPx(carContext)

    private fun isLeftNavigationVisible(
        carContext: CarContext,
        edgeInsets: EdgeInsets,
    ): Boolean =
        edgeInsets.left > DEFAULT_MARGIN_DP.asPx(carContext) &&
            edgeInsets.left < NAVIGATION_CONTENT_MAX_WIDTH_DP.asPx(carContext)

    enum class UiMode {
        FULL,
        REDUCED,
    }
}
