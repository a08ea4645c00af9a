/*
 * Renders the status bar layout to a bitmap and places it on the car map as a widget. After
 * onCarMapReady, each state delivered from the view model and each visible-area change calls
 * updateWidget. updateWidget draws only once both carContext and edgeInsets from the base handler
 * are set.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.shared.feature.statusbar.UiState
import com.ellavio.blitzerde.shared.feature.statusbar.getBackgroundColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getStatusDotColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getText
import com.ellavio.blitzerde.shared.feature.statusbar.getTextColorResource
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Draws the phone's status bar layout with the car status bar state at the bottom left of the
 * visible area, below the developer info overlay.
 */
@Singleton
class StatusBarWidgetHandler @Inject constructor(
    private val viewModel: StatusBarWidgetViewModel,
) : WidgetHandler() {

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)
        // Started after super.onCarMapReady; every state that launchAndCollect delivers in scope
        // redraws the widget.
        scope.launchAndCollect(viewModel.state) { updateWidget(it) }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        // Only the position depends on the insets, so the current state value is redrawn at the
        // new offsets.
        updateWidget(viewModel.state.value)
    }

    private fun updateWidget(uiState: UiState) {
        // Either missing value ends the call without drawing; the next state or area change tries
        // again.
        val carContext = carContext ?: return
        val edgeInsets = edgeInsets ?: return

        // Same rendering as StatusBarViewHandler; a label-and-icon state shows its icon in place
        // of the status dot.
        val bitmap = ViewUtils.getBitmap(carContext, R.layout.view_status_bar) { view ->
            view.findViewById<TextView>(R.id.label)?.apply {
                text = uiState.getText(carContext)
                setTextColor(carContext.getColor(uiState.getTextColorResource()))
            }
            view.findViewById<ImageView>(R.id.statusDot)?.apply {
                // Only a LabelAndIcon state with a non-null drawable shows it; every other case
                // uses the state's status dot color resource.
                val icon = (uiState as? UiState.LabelAndIcon)?.drawable
                if (icon != null) setImageDrawable(icon) else setImageResource(uiState.getStatusDotColorResource())
            }
            view.findViewById<View>(R.id.container)?.let {
                ViewUtils.applyBackgroundTint(it, uiState.getBackgroundColorResource())
            }
        }

        // Offsets are the left and bottom insets plus PADDING_PX, e.g. a left inset of 40 and a
        // bottom inset of 0 give offsetX 56 and offsetY 16. Every redraw uses the same WIDGET_ID.
        setMapWidget(
            MapWidget(
                id = WIDGET_ID,
                bitmap = bitmap,
                widgetPosition = MapWidget.WidgetPosition(
                    horizontalAlignment = MapWidget.WidgetPosition.Horizontal.LEFT,
                    verticalAlignment = MapWidget.WidgetPosition.Vertical.BOTTOM,
                    offsetX = edgeInsets.left + PADDING_PX,
                    offsetY = edgeInsets.bottom + PADDING_PX,
                ),
            ),
        )
    }

    private companion object {
        const val WIDGET_ID = "status_bar_widget"
        const val PADDING_PX = 16f
    }
}
